package app.brochure.dto

import envelope.Envelope
import com.google.gson.annotations.SerializedName as l_2

/**
 * Each list is null when its key is absent. All three share one element type.
 */
data class SimilarBrochureResponseWithExternalTrackingDto(
    @l_2("publisherBrochures")
    val publisherBrochures: List<Envelope<SimilarBrochureContentDto>>? = null,

    @l_2("sectorBrochures")
    val sectorBrochures: List<Envelope<SimilarBrochureContentDto>>? = null,

    @l_2("popularBrochures")
    val popularBrochures: List<Envelope<SimilarBrochureContentDto>>? = null
) {
    /** All brochures of the three lists: publisher's first, then sector, then popular ones. */
    val brochures: List<Envelope<SimilarBrochureContentDto>>
        get() = publisherBrochures.orEmpty() + sectorBrochures.orEmpty() + popularBrochures.orEmpty()
}
