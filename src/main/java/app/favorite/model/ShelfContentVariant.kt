package app.favorite.model

import app.offer.dto.ExternalTrackingDto

/**
 * The content of a favorites shelf item: an offer, or any other content (a brochure).
 */
sealed class ShelfContentVariant {
    abstract val externalTracking: ExternalTrackingDto?

    data class OfferVariant(
        val content: OfferContent,
        override val externalTracking: ExternalTrackingDto?,
    ) : ShelfContentVariant()

    data class ProductVariant(
        val content: ContentPayload,
        override val externalTracking: ExternalTrackingDto?,
    ) : ShelfContentVariant()
}
