package app.tracking.provider

import tracking.SnippetData

/**
 * Supplies the current value of one tracking snippet (app, device, network, user session ...),
 * read anew on every call.
 */
fun interface SnippetProvider<T : SnippetData> {
    fun get(): T
}
