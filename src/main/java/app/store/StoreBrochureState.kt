/*
 * Holds the display state for one brochure linked to a store. It serves as brochure content, a
 * favorite item and a list item at once.
 */
package app.store

import app.brochure7.AdFormat
import app.brochure7.BrochureId
import app.brochure7.BrochureImage
import app.brochure7.FavoriteItem
import app.brochure7.GeoLocation
import app.brochure7.OfferLabel
import app.brochure7.Placement
import app.brochure7.Publisher
import app.brochure7.PublisherId
import app.brochure7.SourceType
import app.brochure7.toFavoriteType
import app.brochure7.toFavoriteValue
import feature.FeatureName
import content.BrochureContent
import app.list.ListItem
import tracking.ExternalTracking

/**
 * validityFrom and validityUntil are epoch milliseconds, while validity holds the already
 * formatted text.
 */
data class StoreBrochureState(
    override val brochureId: BrochureId,
    override val title: String,
    val publisher: Publisher,
    override val previewImage: BrochureImage,
    override val validity: String,
    override val badge: OfferLabel?,
    val validityFrom: Long,
    val validityUntil: Long,
    override val distance: String,
    override val isDynamic: Boolean,
    override val publisherId: PublisherId,
    override val placement: Placement,
    override val format: AdFormat,
    val featureName: FeatureName,
    override val externalTracking: ExternalTracking,
    override val hideValidityText: Boolean,
    override val hideHeader: Boolean,
    val pageCount: Int,
    val store: StoreState,
) : BrochureContent, FavoriteItem, ListItem {
    /**
     * Favorite type and value come from the publisher, so the favorite is keyed by publisher data
     * rather than by brochure id.
     */
    override val favoriteType: SourceType = publisher.toFavoriteType()
    override val favoriteValue: String = publisher.toFavoriteValue()
    override val publisherName: String = publisher.name
    /**
     * These derived values are computed at construction, and copy() recomputes them from the new
     * publisher and store.
     */
    val storeLocation: GeoLocation = store.location

}
