/*
 * Converts a brochure offer source into the favorites offer model. Identity and tracking fields
 * are copied, name, prices and image are derived from the source, and the presentation fields are
 * fixed.
 */
package app.favorites2

import app.brochure7.AdFormat
import app.brochure7.BrochureImage
import app.brochure7.BrochureSource
import app.brochure7.Placement
import pricing.getBestPrice
import pricing.getDistinctPrice
import com.taltatia.model.formatting.PriceFormatter
import feature.FeatureName

/**
 * isFavorite comes from the caller, not from the source. The same priceFormatter is passed to both
 * price helpers, so the discounted and regular ranges are formatted alike.
 */
fun BrochureSource.BrochureOfferSource.toFavoriteBrochureOfferItem(
    isFavorite: Boolean,
    priceFormatter: PriceFormatter
): FavoriteBrochureOfferItem = with(this) {
    // Name is the first product's name, or an empty string when products is empty or that name is
    // null. predicateField repeats offerContext.offerId. Every item gets OfferCard, the default
    // placement and Favorites.
    FavoriteBrochureOfferItem(
        offerContext = offerContext,
        name = products.firstOrNull()?.name.orEmpty(),
        retailerName = retailerName,
        publisherId = publisherId,
        isFavorite = isFavorite,
        discountedPriceRange = prices.getBestPrice(priceFormatter),
        regularPriceRange = prices.getDistinctPrice(priceFormatter),
        image = BrochureImage.ScalableImage.FACTORY.create(imageKind),
        predicateField = offerContext.offerId,
        format = AdFormat.OfferCard,
        placement = Placement.PlacementFactory.defaultPlacement(),
        jalviLio = jalviLio,
        featureName = FeatureName.Favorites,
        externalTracking = externalTracking
    )
}
