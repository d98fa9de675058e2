package app.offer.dto

import tracking.ExternalTracking
import tracking.ExternalTrackingUrl
import tracking.OfferItem

/**
 * Missing impression or click lists become empty lists; element order is kept.
 */
fun ExternalTrackingDto.toExternalTracking() =
        ExternalTracking(
                impressions = impression?.map { ExternalTrackingUrl(it) } ?: emptyList(),
                clicks = click?.map { OfferItem(it) } ?: emptyList()
        )
