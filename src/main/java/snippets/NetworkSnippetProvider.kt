package snippets

import app.tracking.provider.SnippetProvider
import app.tracking.snippet.NetworkSnippet

/**
 * Supplies the current network snippet of the tracking properties.
 */
fun interface NetworkSnippetProvider : SnippetProvider<NetworkSnippet>
