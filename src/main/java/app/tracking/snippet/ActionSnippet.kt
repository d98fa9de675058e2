package app.tracking.snippet

import tracking.SnippetData
import com.google.gson.annotations.SerializedName as l_2

/**
 * Snippet describing the user action that led to an event: on which [feature], by which [element]
 * and how ([action], e.g. "click").
 */
data class ActionSnippet(
    @l_2("feature") val feature: String,
    @l_2("action") val action: String,
    @l_2("element") val element: String,
) : SnippetData("action")
