package snippets

import app.tracking.provider.SnippetProvider
import com.taltatia.tracking.kraken.snippets.UserSessionSnippet

/**
 * Supplies the current user session snippet of the tracking properties.
 */
fun interface SdkSnippetProvider : SnippetProvider<UserSessionSnippet>
