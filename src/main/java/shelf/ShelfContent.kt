package shelf

import app.brochure.dto.SimilarBrochureContentDto
import app.offer.dto.ExternalTrackingDto
import com.google.gson.annotations.SerializedName
import envelope.Envelope

/**
 * One shelf of the home feed: its type (brochure, brochurePremium, topicShelf, storyCarousel, ...),
 * title and brochures.
 */
data class ShelfContent(
    @SerializedName("type") val type: String,
    @SerializedName("id") val id: String?,
    @SerializedName("title") val title: String?,
    @SerializedName("brochures") val brochures: List<Envelope<SimilarBrochureContentDto>> = emptyList(),
    @SerializedName("tracking") val tracking: ExternalTrackingDto? = null,
)
