package app.tracking.snippet

import tracking.SnippetData
import com.google.gson.annotations.SerializedName

/**
 * Snippet describing the screen an event happened on.
 */
data class ScreenSnippet(
    @SerializedName("name") val name: String,
    @SerializedName("uuid") val uuid: String,
    @SerializedName("type") val screenType: String,
    @SerializedName("source") val source: String,
) : SnippetData("screen")
