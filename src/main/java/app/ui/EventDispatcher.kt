package app.ui

/**
 * Receives the events that a [BaseComponent] emits.
 */
fun interface EventDispatcher<E> {
    fun dispatch(event: E)
}
