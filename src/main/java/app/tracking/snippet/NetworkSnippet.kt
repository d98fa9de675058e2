package app.tracking.snippet

import tracking.SnippetData
import com.google.gson.annotations.SerializedName

/**
 * Snippet describing the network connection.
 *
 * @param connectionType The connection type, e.g. "wifi", "cellular" or "none"
 * @param carrier The name of the mobile network operator, when known
 */
data class NetworkSnippet(
    @SerializedName("type") val connectionType: String,
    @SerializedName("cellular") val cellular: Boolean,
    @SerializedName("wifi") val wifi: Boolean,
    @SerializedName("carrier") val carrier: String?,
) : SnippetData("network")
