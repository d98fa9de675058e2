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

/**
 * Maps the tracking block of a response; a response without one maps to empty lists.
 */
object ExternalTrackingMapper {
    fun map(dto: ExternalTrackingDto?): ExternalTracking = (dto ?: ExternalTrackingDto.empty).toExternalTracking()

    fun toExternalTracking(dto: ExternalTrackingDto): ExternalTracking = dto.toExternalTracking()
}
