package app.domain

import app.brochure7.SourceType

/**
 * An offer of a favorite of type [sourceType], shown at the favorite's position.
 */
data class FavoriteOfferEntry(
    val sourceType: SourceType,
    val content: FavoriteContent.OfferContent,
    val lat: Double?,
    val lng: Double?,
)
