/*
 * Declares read-only properties only, with no behaviour. The two price ranges and the subtitle are
 * nullable, so a result may lack a discounted price, a regular price or a subtitle.
 */
package app.offer

import app.brochure7.AdFormat
import app.brochure7.BrochureImage
import app.brochure7.OfferContext
import app.brochure7.Placement
import app.brochure7.PriceRange
import app.brochure7.PublisherId
import tracking.ExternalTracking

/**
 * An offer found by search, as the result list shows it.
 */
interface OfferProductItem {
    val offerContext: OfferContext
    val publisherId: PublisherId
    val name: String
    val image: BrochureImage
    val isFavorite: Boolean
    val discountedPriceRange: PriceRange?
    val regularPriceRange: PriceRange?
    val placement: Placement
    val format: AdFormat
    val jalviLio: Boolean
    val externalTracking: ExternalTracking
    val subtitle: String?
}
