package snippets

import app.tracking.provider.SnippetProvider
import com.taltatia.tracking.kraken.snippets.PermissionsSettingSnippet

/**
 * Supplies the current permissions setting snippet of the tracking properties.
 */
fun interface PermissionsSnippetProvider : SnippetProvider<PermissionsSettingSnippet>
