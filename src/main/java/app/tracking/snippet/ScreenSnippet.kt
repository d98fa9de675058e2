package app.tracking.snippet

import tracking.SnippetData
import com.google.gson.annotations.SerializedName as l_2

/**
 * Snippet describing the screen an event happened on.
 */
data class ScreenSnippet(
    @l_2("name") val name: String,
    @l_2("uuid") val uuid: String,
    @l_2("type") val screenType: String,
    @l_2("source") val source: String,
) : SnippetData("screen")
