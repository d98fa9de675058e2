/*
 * Converts a parsed DealDto into the app's PriceItem, building both the display text and the
 * numeric range.
 */
package catalog.dto

import app.brochure7.PriceItem
import app.brochure7.PriceRange
import app.brochure7.PriceType
import com.taltatia.model.formatting.PriceFormatter

internal fun DealDto.toPrice(priceFormatter: PriceFormatter): PriceItem {
    val currencyCodeOrDefault = currencyCode ?: "EUR"
    // Equal bounds give one formatted price. Otherwise both are formatted and joined, so min 2.99
    // and max 4.99 give the two formatted values separated by " - ".
    val formattedPrice = if (min.compareTo(max) == 0) {
        priceFormatter.formatPrice(min, currencyCodeOrDefault)
    } else {
        val minFormatted = priceFormatter.formatPrice(min, currencyCodeOrDefault)
        val maxFormatted = priceFormatter.formatPrice(max, currencyCodeOrDefault)
        "$minFormatted - $maxFormatted"
    }
    val isExact = max == min
    // Any string not listed, including a different letter case, maps to OTHER.
    val priceType = when (type) {
        "SPECIAL_PRICE" -> PriceType.SPECIAL_PRICE
        "REGULAR_PRICE" -> PriceType.REGULAR_PRICE
        "RECOMMENDED_RETAIL_PRICE" -> PriceType.RECOMMENDED_RETAIL_PRICE
        "SALES_PRICE" -> PriceType.SALES_PRICE
        else -> PriceType.OTHER
    }
    // Only one of exact or the min/max pair is set. For min = max = 1.5, exact is 1.5 and min and
    // max are null. Highlighting is always off here.
    val priceRange = PriceRange(
        currencyCode = currencyCodeOrDefault,
        formatted = formattedPrice,
        exact = if (isExact) min else null,
        min = if (!isExact) min else null,
        max = if (!isExact) max else null,
        priceByBaseUnit = priceByBaseUnit,
        isHighlighted = false
    )
    return PriceItem(priceRange, priceType)
}
