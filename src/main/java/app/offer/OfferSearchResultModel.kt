/*
 * An immutable search result for one offer that serves as both an offer product item and a list
 * item; only brochureId, publisherName, retailerName and featureName are its own rather than
 * interface overrides.
 */
package app.offer

import app.brochure7.AdFormat
import app.brochure7.BrochureId
import app.brochure7.BrochureImage
import app.brochure7.OfferContext
import app.brochure7.Placement
import app.brochure7.PriceRange
import app.brochure7.PublisherId
import app.offer.OfferProductItem
import feature.FeatureName
import app.list.ListItem
import tracking.ExternalTracking

data class OfferSearchResultModel(
    override val offerContext: OfferContext,
    val brochureId: BrochureId,
    val publisherName: String,
    override val publisherId: PublisherId,
    override val name: String,
    override val image: BrochureImage,
    val retailerName: String?,
    override val isFavorite: Boolean,
    override val discountedPriceRange: PriceRange?,
    override val regularPriceRange: PriceRange?,
    override val placement: Placement,
    override val format: AdFormat,
    val featureName: FeatureName,
    override val jalviLio: Boolean,
    override val externalTracking: ExternalTracking,
) : OfferProductItem, ListItem {

    /**
     * The subtitle is the retailer name, so it is null whenever retailerName is null.
     */
    override val subtitle: String? get() = retailerName

    /**
     * Read once at construction; as a body property, it is left out of equals, hashCode and copy.
     */
    private val offerId: String = offerContext.offerId.stringId
}
