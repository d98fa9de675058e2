package app.api.model

import app.brochure7.ApiBrochureDetails
import app.brochure7.Offer

/** The brochures and offers of a topic shelf. */
data class TopicResult(
    val brochures: List<ApiBrochureDetails>,
    val offers: List<Offer>,
    val title: String? = null,
)
