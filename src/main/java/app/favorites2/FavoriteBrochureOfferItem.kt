/*
 * Immutable model for one offer in the favorites view. It holds the display fields, two optional
 * price ranges and the placement, format, feature and tracking values that go with that offer.
 */
package app.favorites2

import app.brochure7.AdFormat
import app.brochure7.BrochureImage
import app.brochure7.OfferContext
import app.brochure7.OfferId
import app.brochure7.Placement
import app.brochure7.PriceRange
import app.brochure7.PublisherId
import feature.FeatureName
import tracking.ExternalTracking

/**
 * Both price ranges and retailerName may be null, but name may not. The mapper sets name to an
 * empty string when the source has no product name.
 */
data class FavoriteBrochureOfferItem(
    val offerContext: OfferContext,
    val name: String,
    val retailerName: String?,
    val publisherId: PublisherId,
    val image: BrochureImage,
    val isFavorite: Boolean,
    val discountedPriceRange: PriceRange?,
    val regularPriceRange: PriceRange?,
    val predicateField: OfferId,
    val jalviLio: Boolean,
    val placement: Placement,
    val format: AdFormat,
    val featureName: FeatureName,
    val externalTracking: ExternalTracking
)
