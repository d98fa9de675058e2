package defaults

/**
 * The values a search starts with before the user or the caller gives one.
 */
object QueryDefaults {

    /** No query: nothing is searched until one is set. */
    fun initialQuery(): String = ""
}
