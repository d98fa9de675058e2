package app.tracking.snippet

import tracking.SnippetData
import com.google.gson.annotations.SerializedName

/**
 * Snippet describing the DCL smart link a brochure was opened through.
 */
data class DclLinkSnippet(
    @SerializedName("url") val url: String,
    @SerializedName("source_type") val sourceType: String,
    @SerializedName("dcl_id") val dclId: String,
) : SnippetData("dcl_link")
