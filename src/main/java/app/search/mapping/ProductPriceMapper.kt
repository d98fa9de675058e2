/*
 * Converts one offer search hit into the search result model. Most fields come from the hit's
 * nested offer. Placement, ad format and feature name come from the hit itself.
 */
package app.search.mapping

import app.offer.OfferSearchResultModel
import app.pricing.getBestPrice
import app.pricing.getDistinctPrice
import com.taltatia.model.formatting.PriceFormatter
import mapper.Mapper
import offersearch.OfferSearchItem

class ProductPriceMapper(private val priceFormatter: PriceFormatter) :
    Mapper<OfferSearchItem, OfferSearchResultModel> {
    /**
     * publisherName fills two of the model's arguments, and the boolean argument after the second
     * one is false for every result built here.
     */
    override fun map(from: OfferSearchItem): OfferSearchResultModel {
        // The offer context is passed whole, and its brochureId is also passed as a separate
        // argument.
        val offerContext = from.offer.offerContext
        // The image uses imageFromBrochure only when images is empty; best and distinct prices are
        // both formatted through priceFormatter.
        return OfferSearchResultModel(
            offerContext,
            from.offer.offerContext.brochureId,
            from.offer.publisherName,
            from.offer.publisherId,
            from.offer.name,
            from.offer.images.firstOrNull() ?: from.offer.imageFromBrochure,
            from.offer.publisherName,
            false,
            from.offer.prices.getBestPrice(priceFormatter),
            from.offer.prices.getDistinctPrice(priceFormatter),
            from.placement,
            from.adFormat,
            from.featureName,
            from.offer.isPartOfJalviLio,
            from.offer.externalTracking
        )
    }
}
