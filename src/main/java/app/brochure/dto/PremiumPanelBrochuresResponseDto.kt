package app.brochure.dto

import app.common.Envelope
import c5.l_2

/**
 * publisherBrochures stays null when the key is absent, not empty.
 */
data class PremiumPanelBrochuresResponseDto(
    @l_2("publisherBrochures")
    val publisherBrochures: List<Envelope<SimilarBrochureContentDto>>? = null
)
