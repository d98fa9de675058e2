/*
 * Converts an offer search result into a BrochureSmallOffer, formatting its price ranges and
 * normalising the publisher name. The caller supplies the favourite state, ad format and
 * formatter, and an optional feature name that replaces the item's own.
 */
package brochures

import app.brochure7.AdFormat
import feature.FeatureName
import app.locale.LocaleProvider
import app.offers.OfferSearchItem
import app.pricing.getBestPrice
import app.pricing.getDistinctPrice
import com.taltatia.model.formatting.PriceFormatter

internal fun OfferSearchItem.toBrochureSmallOffer(
        isFavorite: Boolean,
        format: AdFormat,
        priceFormatter: PriceFormatter,
        overrideFeatureName: FeatureName?,
): BrochureSmallOffer {
    val offerContext = offer.offerContext
    val name = offer.name
    // Lowercases the whole name, then capitalises only its first character, so "ACME STORE"
    // becomes "Acme store".
    val publisherName = offer.publisherName
            .lowercase(LocaleProvider.locale)
            .replaceFirstChar { if (it.isLowerCase()) it.titlecase(LocaleProvider.titleCaseLocale) else it.toString() }
    // Uses the default image when the offer lists no images.
    val image = offer.images.firstOrNull() ?: offer.defaultImage
    val publisherId = offer.publisherId
    val jalviLio = offer.jalviLio
    val discountedPriceRange = offer.prices.getBestPrice(priceFormatter)
    val regularPriceRange = offer.prices.getDistinctPrice(priceFormatter)
    // Takes the first segment of the first category path, or null if either list is empty.
    val category = offer.categoryPaths.firstOrNull()?.firstOrNull()
    val externalTracking = offer.externalTracking
    return BrochureSmallOffer(
        offerContext,
        name,
        publisherName,
        image,
        publisherId,
        isFavorite,
        jalviLio,
        discountedPriceRange,
        regularPriceRange,
        category,
        placement,
        format,
        externalTracking,
        featureName = overrideFeatureName ?: featureName
    )
}
