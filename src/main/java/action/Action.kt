package action

/**
 * A piece of work that is registered now and run later, e.g. once a screen returns.
 */
fun interface Action {
    fun run()
}
