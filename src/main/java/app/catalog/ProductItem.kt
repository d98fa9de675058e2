/*
 * Declares the product contract that joins the category and list item roles, plus helpers that
 * derive values from any item: a constant default of 1, the offer id read through priceInfo, and
 * an image string.
 */
package app.catalog

import app.brochure7.AdFormat
import app.brochure7.BrochureImage
import app.brochure7.OfferContext
import app.brochure7.Placement
import app.brochure7.PriceRange
import app.brochure7.PublisherId
import app.category.CategoryItem
import app.list.ListItem
import tracking.ExternalTracking

interface ProductItem : CategoryItem, ListItem {
    override val id: String
    val name: String
    val label: String
    val subtitle: String?
    val isAvailable: Boolean
    val primaryImageUrl: PriceRange?
    val fallbackImageUrl: PriceRange?
    val priceInfo: OfferContext
    val isSponsored: Boolean
    val brand: BrochureImage?
    val imageFormat: ExternalTracking
    val publisherId: PublisherId
    val placement: Placement
    val format: AdFormat

    object ProductItemDefaults {
        fun defaultValue(item: ProductItem): Int = 1
        fun offerId(item: ProductItem): String = item.priceInfo.offerId.stringId
        /**
         * A non-null primaryImageUrl always wins, even if its displayAmount is null; the result is
         * null only when the chosen value or both sources are null.
         */
        fun imageUrl(item: ProductItem): String? = (item.primaryImageUrl ?: item.fallbackImageUrl)?.displayAmount
    }
}
