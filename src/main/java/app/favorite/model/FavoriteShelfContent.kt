package app.favorite.model

import app.offer.dto.ExternalTrackingDto

/**
 * One item of a favorites shelf as FavoriteShelfContentDeserializer builds it: where and how it is
 * shown, the offer or brochure it holds and its external tracking.
 */
data class FavoriteShelfContent(
    val placement: String,
    val adFormat: String?,
    val contentFormatSource: String?,
    val content: ShelfContentVariant,
    val externalTracking: ExternalTrackingDto,
)
