/*
 * Models one suggested offer as both a list item and a category item. Most fields are private;
 * outside code reads only id, clipping, placement and format. clippingId is read from the clipping
 * each time it is accessed. position is a mutable body field, so equals, hashCode and copy ignore
 * it.
 */
package app.listitems

import app.brochure7.AdFormat
import app.brochure7.BrochureImage
import app.brochure7.Placement
import app.brochure7.PriceRange
import feature.FeatureName
import app.list.ListItem
import clipping.Clipping.OfferClipping
import app.category.CategoryItem
import tracking.ExternalTracking

data class SuggestedOfferModel(
    override val id: String,
    private val name: String,
    private val retailerName: String,
    private val image: BrochureImage,
    private val isFavorite: Boolean,
    val clipping: OfferClipping,
    private val discountedPriceRange: PriceRange?,
    private val regularPriceRange: PriceRange?,
    val placement: Placement,
    val format: AdFormat,
    private val featureName: FeatureName,
    private val externalTracking: ExternalTracking
) : ListItem, CategoryItem {

    val clippingId: String
        get() = clipping.clippingId

    var position = 0
}
