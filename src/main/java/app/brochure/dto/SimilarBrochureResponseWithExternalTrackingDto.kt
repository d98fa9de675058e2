/*
 * Gson response with the three enveloped brochure lists of the similar-brochures screen, each null
 * when its key is absent.
 */
package app.brochure.dto

import envelope.Envelope
import com.google.gson.annotations.SerializedName

/**
 * The brochures property treats null lists as empty, and it builds a new concatenated list on
 * every access.
 */
data class SimilarBrochureResponseWithExternalTrackingDto(
    @SerializedName("publisherBrochures")
    val publisherBrochures: List<Envelope<SimilarBrochureContentDto>>? = null,

    @SerializedName("sectorBrochures")
    val sectorBrochures: List<Envelope<SimilarBrochureContentDto>>? = null,

    @SerializedName("popularBrochures")
    val popularBrochures: List<Envelope<SimilarBrochureContentDto>>? = null
) {
    /** All brochures of the three lists: publisher's first, then sector, then popular ones. */
    val brochures: List<Envelope<SimilarBrochureContentDto>>
        get() = publisherBrochures.orEmpty() + sectorBrochures.orEmpty() + popularBrochures.orEmpty()
}
