/*
 * Holds one small brochure offer as an immutable list row, with view type 1 to set it apart from
 * the title row. It meets the ProductItem contract by returning its own constructor values, so
 * list and product consumers read the same data without any conversion.
 */
package brochures

import app.brochure7.AdFormat
import app.brochure7.BrochureImage
import app.brochure7.OfferContext
import app.brochure7.Placement
import app.brochure7.PriceRange
import app.brochure7.PublisherId
import feature.FeatureName
import app.catalog.ProductItem
import tracking.ExternalTracking

data class BrochureSmallOffer(
    val offerContext: OfferContext,
    override val name: String,
    val publisherName: String,
    val image: BrochureImage,
    override val publisherId: PublisherId,
    val isFavorite: Boolean,
    val jalviLio: Boolean,
    val discountedPriceRange: PriceRange?,
    val regularPriceRange: PriceRange?,
    val category: String?,
    override val placement: Placement,
    override val format: AdFormat,
    val externalTracking: ExternalTracking,
    val featureName: FeatureName
) : BrochureOffer, ProductItem {
    override val itemType: Int = 1

    /**
     * The row id comes from the offer id in the offer context, so two rows for the same offer
     * share an id.
     */
    override val id: String
        get() = offerContext.offerId.stringId

    override val label: String
        get() = publisherName
    private var trackingKey: String? = null

    /**
     * Availability mirrors jalviLio exactly as the mapping passed it in.
     */
    override val isAvailable: Boolean
        get() = jalviLio

    override val subtitle: String?
        get() = trackingKey

    /**
     * This and the overrides below return constructor values unchanged, price ranges included.
     */
    override val primaryImageUrl: PriceRange?
        get() = discountedPriceRange

    override val fallbackImageUrl: PriceRange?
        get() = regularPriceRange

    override val imageFormat: ExternalTracking
        get() = externalTracking

    override val brand: BrochureImage?
        get() = image

    override val priceInfo: OfferContext
        get() = offerContext

    override val isSponsored: Boolean
        get() = isFavorite
}
