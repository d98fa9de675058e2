package snippets

import app.tracking.provider.SnippetProvider
import app.tracking.snippet.DeviceSnippet

/**
 * Supplies the current device snippet of the tracking properties.
 */
fun interface DeviceSnippetProvider : SnippetProvider<DeviceSnippet>
