/*
 * Immutable record of one brochure in a category, holding its validity and publish times, page
 * count, publisher, preview image, distance, tracking data and an optional badge.
 */
package app.brochure7

import tracking.ExternalTracking
import java.time.LocalDateTime

data class CategoryBrochure(
    val id: BrochureId,
    val title: String,
    val type: BrochureType,
    val pageCount: Int,
    val hideValidityDate: Boolean,
    val validFrom: LocalDateTime,
    val validUntil: LocalDateTime,
    val publishedFrom: LocalDateTime,
    val publisher: Publisher,
    val previewImage: BrochureImage,
    val distance: Double,
    val externalTracking: ExternalTracking,
    val badge: OfferLabel?,
)
