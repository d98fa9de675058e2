package snippets

import app.tracking.provider.SnippetProvider
import app.tracking.snippet.AppSnippet

/**
 * Supplies the current app snippet of the tracking properties.
 */
fun interface AppSnippetProvider : SnippetProvider<AppSnippet>
