/*
 * Merges several prices of an offer into one displayable price. When every price shares one value,
 * the result is a single amount; otherwise it is a range from the lowest start to the highest end.
 * The object exposes this merge and the two price types it applies to.
 */
package app.brochure7

import com.taltatia.model.formatting.PriceFormatter

val priceTypes = listOf(PriceType.SPECIAL_PRICE, PriceType.SALES_PRICE)

/**
 * Compares the single amount, falling back to the lower bound; two prices that have neither
 * compare equal.
 */
fun PriceRange.isSameAmount(otherPrice: PriceRange): Boolean = (amount ?: minAmount) == (otherPrice.amount ?: otherPrice.minAmount)

/**
 * Returns the best display price out of the provided list combined as one priceRange object.
 */
fun List<PriceRange>.getBestPrice(priceFormatter: PriceFormatter): PriceRange? {
    val sortedPriceList = this.sortedWith(compareBy { it.minAmount ?: it.amount })
    return if (sortedPriceList.isEmpty()) {
        null
    } else if (sortedPriceList.size == 1) {
        sortedPriceList.first()
    } else {
        val priceRangeStart = sortedPriceList.first()
        // The end is chosen separately, by upper bound or else single amount. For example, prices
        // 2.49 and 3.99 give start 2.49 and end 3.99. The result then has min 2.49, max 3.99, no
        // single amount, and both ends formatted in the start's currency and joined by " - ".
        val priceRangeEnd = sortedPriceList.sortedByDescending { it.maxAmount ?: it.amount }.first()

        val priceRangeStartAmount = priceRangeStart.minAmount ?: priceRangeStart.amount!!
        val priceRangeEndAmount = priceRangeEnd.maxAmount ?: priceRangeEnd.amount!!

        when {
            // Equal ends, as with two prices of 1.99, collapse to a single amount with no bounds.
            // In both branches the unit price comes from the first sorted entry with a non-blank
            // one, and the retail-price flag comes from the start.
            priceRangeStartAmount == priceRangeEndAmount -> PriceRange(
                priceRangeStart.currencyCode,
                priceFormatter.formatPrice(priceRangeStartAmount, priceRangeStart.currencyCode).toString(),
                priceRangeStartAmount,
                null,
                null,
                sortedPriceList.firstOrNull { it.unitPrice.isNullOrBlank() == false }?.unitPrice,
                priceRangeStart.isRecommendedRetailPrice
            )
            priceRangeStartAmount != priceRangeEndAmount -> PriceRange(
                priceRangeStart.currencyCode,
                "${priceFormatter.formatPrice(priceRangeStartAmount, priceRangeStart.currencyCode)} - " +
                        "${priceFormatter.formatPrice(priceRangeEndAmount, priceRangeStart.currencyCode)}",
                null,
                priceRangeStartAmount,
                priceRangeEndAmount,
                sortedPriceList.firstOrNull { it.unitPrice.isNullOrBlank() == false }?.unitPrice,
                priceRangeStart.isRecommendedRetailPrice
            )
            else -> null
        }
    }
}

/**
 * The price types that count as a discount, and the one price range shown for several of them.
 */
object PriceCalculator {
    fun getSupportedTypes(): List<PriceType> = priceTypes

    fun createPriceRange(prices: List<PriceRange>, priceFormatter: PriceFormatter): PriceRange? =
        prices.getBestPrice(priceFormatter)
}
