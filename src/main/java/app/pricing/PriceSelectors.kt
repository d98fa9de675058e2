package app.pricing

import app.brochure7.PriceCalculator
import app.brochure7.PriceItem
import app.brochure7.PriceRange
import app.brochure7.PriceType
import com.taltatia.model.formatting.PriceFormatter

/**
 * Return discounted price range calculated from given [priceFormatter]
 * only based on prices of the types in [PriceCalculator.getSupportedTypes]
 */
fun <T: PriceItem> List<T>.getDiscountedPrice(priceFormatter: PriceFormatter): PriceRange? {
    // An empty list still reaches createPriceRange, and its result decides whether this is null.
    return this
        .filter { PriceCalculator.getSupportedTypes().contains(it.type) }
        .mapNotNull { it.priceRange }
        .let { prices ->
            PriceCalculator.createPriceRange(prices, priceFormatter)
        }
}

/**
 * Return reference price range calculated from given [priceFormatter] only based on RRPs,
 * or on regular prices if there are no RRPs
 */
fun <T: PriceItem> List<T>.getReferencePrice(priceFormatter: PriceFormatter): PriceRange? {
    return this
        .filter { it.type == PriceType.RECOMMENDED_RETAIL_PRICE }
        .ifEmpty {
            filter { it.type == PriceType.REGULAR_PRICE }
        }
        .mapNotNull { it.priceRange }
        .let { prices ->
             PriceCalculator.createPriceRange(prices, priceFormatter)
        }
}

/**
 * Return distinct discounted price ranges based on:
 * 1. PriceCalculator.getSupportedTypes()
 * 2. Original currency amounts (same label but different amounts are kept)
 *
 * List will be sorted from low to high discounted price.
 */
fun <T: PriceItem> List<T>.sortedDiscountedPrices(): List<PriceRange> {
    return this
        .filter { PriceCalculator.getSupportedTypes().contains(it.type) }
        .mapNotNull { it.priceRange }
        .distinctBy { it.originalAmount ?: it.convertedAmount }
        .sortedBy { it.convertedAmount ?: it.originalAmount }
}

/**
 * Return price ranges of all price items except those of type [PriceType.OTHER].
 *
 * List will be sorted from low to high price.
 */
fun <T: PriceItem> List<T>.sortedPrices(): List<PriceRange> {
    return this
        .filter { it.type != PriceType.OTHER }
        .mapNotNull { it.priceRange }
        .sortedBy { if (it.isConverted) it.convertedAmount else it.originalAmount  }
}

/**
 * Return distinct regular price ranges (RRPs, or regular prices if there are no RRPs)
 * based on original currency amounts (same label but different amounts are kept)
 * List will be sorted after regular price value
 */
fun <T: PriceItem> List<T>.sortedRegularPrices(): List<PriceRange> {
    return this
        .filter { it.type == PriceType.RECOMMENDED_RETAIL_PRICE }
        .ifEmpty {
            filter { it.type == PriceType.REGULAR_PRICE }
        }
        .mapNotNull { it.priceRange }
        .distinctBy { it.originalAmount ?: it.convertedAmount }
        .sortedBy { it.convertedAmount ?: it.originalAmount }
}

/**
 * First non-blank formatted unit price of the price ranges from [sortedPrices], or null
 */
val <T : PriceItem> List<T>.unitPrice: String?
    get() = sortedPrices().firstOrNull { !it.formattedUnitPrice.isNullOrBlank() }?.formattedUnitPrice

/**
 * Return best available discounted or reference price range calculated from given [priceFormatter]
 */
fun <T : PriceItem> List<T>.getBestPrice(priceFormatter: PriceFormatter): PriceRange? {
    // The reference price is computed only when the discounted range is null.
    return getDiscountedPrice(priceFormatter) ?: getReferencePrice(priceFormatter)
}

/**
 * Return the reference price range, or null if it equals the best available price range
 */
fun <T: PriceItem> List<T>.getDistinctPrice(priceFormatter: PriceFormatter): PriceRange? {
    val referencePrice = getReferencePrice(priceFormatter)
    val discountedPrice = getDiscountedPrice(priceFormatter)
    // With no discounted price, the reference is compared to itself and null results; otherwise
    // the reference is returned only when it differs.
    return if ((discountedPrice ?: referencePrice) == referencePrice) {
        null
    } else {
        referencePrice
    }
}
