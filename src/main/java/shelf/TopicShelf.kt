package shelf

import app.brochure.dto.SimilarBrochureContentDto
import app.offer.dto.OfferDtoV3
import com.google.gson.annotations.SerializedName
import envelope.Envelope

/**
 * Answer of v5/topicShelf: the topic's brochures and offers.
 */
data class TopicShelf(
    @SerializedName("id") val id: String?,
    @SerializedName("title") val title: String?,
    @SerializedName("brochures") val brochures: List<Envelope<SimilarBrochureContentDto>> = emptyList(),
    @SerializedName("offers") val offers: List<Envelope<OfferDtoV3>> = emptyList(),
)
