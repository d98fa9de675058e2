package app.tracking.snippet

import tracking.SnippetData
import com.google.gson.annotations.SerializedName

/**
 * Snippet describing the user action that led to an event: on which [feature], by which [element]
 * and how ([action], e.g. "click").
 */
data class ActionSnippet(
    @SerializedName("feature") val feature: String,
    @SerializedName("action") val action: String,
    @SerializedName("element") val element: String,
) : SnippetData("action")
