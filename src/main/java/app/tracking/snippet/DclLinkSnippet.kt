package app.tracking.snippet

import tracking.SnippetData
import com.google.gson.annotations.SerializedName as l_2

/**
 * Snippet describing the DCL smart link a brochure was opened through.
 */
data class DclLinkSnippet(
    @l_2("url") val url: String,
    @l_2("source_type") val sourceType: String,
    @l_2("dcl_id") val dclId: String,
) : SnippetData("dcl_link")
