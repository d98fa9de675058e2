package app.domain

import app.brochure7.ApiBrochureDetails

/** The brochures of a publisher around a brochure (v1/brochures/{id}/similarAround). */
data class PublisherOffers(
    val brochures: List<ApiBrochureDetails>,
)
