package app.domain

import app.brochure7.SourceType

/**
 * A brochure of a favorite of type [sourceType], shown at the favorite's position; [isPublisher]
 * when the favorite follows a publisher, [image] is the favorite's image.
 */
data class FavoriteBrochureEntry(
    val sourceType: SourceType,
    val content: FavoriteContent.BrochureContent,
    val isNew: Boolean,
    val isPremium: Boolean,
    val isPublisher: Boolean,
    val lat: Double?,
    val lng: Double?,
    val pageCount: Int,
    val image: String?,
)
