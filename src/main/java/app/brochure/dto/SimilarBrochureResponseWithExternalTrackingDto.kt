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
)
