/*
 * Holds one similar-brochure list item and builds a market-specific subtitle from its closest
 * store. The data class is parcelable and serves as both BrochureContent and ListItem; the mapper
 * functions in SimilarBrochureMappings.kt create it.
 */
package brochure.view

import android.os.Parcelable
import content.BrochureContent
import feature.FeatureName
import app.list.ListItem
import kotlinx.parcelize.Parcelize
import app.market.Market
import app.brochure7.AdFormat
import app.brochure7.BrochureId
import app.brochure7.BrochureImage
import app.brochure7.ClosestStore
import app.brochure7.SourceType as FavoriteType
import app.brochure7.OfferLabel
import app.brochure7.Placement
import app.brochure7.PublisherId
import tracking.ExternalTracking

/**
 * validityFrom and validityUntil are epoch milliseconds, and both mappers always set highlighted
 * to false; distance, hideHeader, hideValidityText and closestStore fall back to empty, false,
 * false and null.
 */
@Parcelize
data class SimilarBrochure(
    override val favoriteType: FavoriteType,
    override val favoriteValue: String,
    override val brochureId: BrochureId,
    val pageCount: Int,
    override val previewImage: BrochureImage,
    override val title: String,
    override val validity: String,
    val highlighted: Boolean,
    override val publisherName: String,
    val publisherRectangleLogo: BrochureImage,
    val publisherSquareLogo: BrochureImage,
    val validityFrom: Long,
    val validityUntil: Long,
    override val badge: OfferLabel?,
    override val externalTracking: ExternalTracking,
    override val isDynamic: Boolean,
    override val publisherId: PublisherId,
    override val placement: Placement,
    override val format: AdFormat,
    val featureName: FeatureName,
    override val distance: String = "",
    override val hideHeader: Boolean = false,
    override val hideValidityText: Boolean = false,
    override val closestStore: ClosestStore? = null
) : BrochureContent, Parcelable, ListItem

/**
 * Returns null whenever closestStore is null, even if distance is set; with distance "2 km",
 * street "Main", number "5" the primary market yields "2 km • 5 Main" and the secondary "2 km •
 * Main 5".
 */
fun SimilarBrochure.formatSubtitle(market: Market): String? = when (market) {
    Market.PrimaryMarket -> this.closestStore?.let { "$distance • ${it.streetNumber} ${it.street}" }
    Market.SecondaryMarket -> this.closestStore?.let { "$distance • ${it.street} ${it.streetNumber}" }
}
