package suggestions

import app.brochure.dto.SimilarBrochureContentDto
import com.google.gson.annotations.SerializedName
import envelope.Envelope

/**
 * Answer of the brochure searches (v5/brochures/search, v5/shoppingPlanner/brochureSearch): groups
 * of brochures, one per publisher.
 */
data class BrochureSearchResult(
    @SerializedName("items") val items: List<BrochureGroupDto> = emptyList(),
)

data class BrochureGroupDto(
    @SerializedName("id") val id: String,
    @SerializedName("name") val name: String,
    @SerializedName("brochures") val brochures: List<Envelope<SimilarBrochureContentDto>> = emptyList(),
)
