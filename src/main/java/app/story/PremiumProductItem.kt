package app.story

import app.brochure7.AdFormat
import app.brochure7.BrochureId
import app.brochure7.BrochureImage
import app.brochure7.OfferContext
import app.brochure7.Placement
import app.brochure7.PriceRange
import app.brochure7.PublisherId
import app.category.CategoryItem
import tracking.ExternalTracking

/**
 * A premium offer tile of the shelf: the offer and the brochure, retailer and prices it shows.
 */
interface PremiumProductItem : CategoryItem {
    val offerContext: OfferContext
    val name: String

    fun isFavorite(): Boolean
    fun brochureId(): BrochureId
    fun retailerName(): String?
    fun publisherId(): PublisherId
    fun format(): AdFormat
    fun jalviLio(): Boolean
    fun discountedPriceRange(): PriceRange?
    fun regularPriceRange(): PriceRange?
    fun image(): BrochureImage
    fun placement(): Placement
    fun externalTracking(): ExternalTracking
}
