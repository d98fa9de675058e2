package app.brochure.dto

import envelope.Envelope
import com.google.gson.annotations.SerializedName as l_2

/**
 * publisherBrochures stays null when the key is absent, not empty.
 */
data class PremiumPanelBrochuresResponseDto(
    @l_2("publisherBrochures")
    val publisherBrochures: List<Envelope<SimilarBrochureContentDto>>? = null
)
