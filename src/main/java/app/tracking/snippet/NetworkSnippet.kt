package app.tracking.snippet

import tracking.SnippetData
import com.google.gson.annotations.SerializedName as l_2

/**
 * Snippet describing the network connection.
 *
 * @param connectionType The connection type, e.g. "wifi", "cellular" or "none"
 * @param carrier The name of the mobile network operator, when known
 */
data class NetworkSnippet(
    @l_2("type") val connectionType: String,
    @l_2("cellular") val cellular: Boolean,
    @l_2("wifi") val wifi: Boolean,
    @l_2("carrier") val carrier: String?,
) : SnippetData("network")
