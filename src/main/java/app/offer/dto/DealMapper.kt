/*
 * Converts a deal response into the domain deal. The price type comes from the raw type string,
 * the legal text and loyalty-card details come from the conditions, and the price range is built
 * from min, max and currency through the supplied formatter.
 */
package app.offer.dto

import app.brochure7.OfferDeal
import app.brochure7.PriceRange
import app.brochure7.PriceType
import app.brochure7.Recurrence
import com.taltatia.model.formatting.PriceFormatter

/**
 * Legal text comes from the first condition that has other text. The card flag and the program
 * name both come from the first condition whose loyalty program has isCard set.
 */
fun DealDto.toDeal(priceFormatter: PriceFormatter): OfferDeal {
    return OfferDeal(
            priceType = dealType,
            description = description.orEmpty(),
            legalConditions = conditions?.firstOrNull { it.other != null }?.other.orEmpty(),
            recurrence = frequency?.let { Recurrence.valueOf(it) },
            loyaltyProgramCardRequired = conditions?.firstOrNull { it.loyaltyProgramCondition?.isCard == true } != null,
            loyaltyProgramName = conditions?.firstOrNull { it.loyaltyProgramCondition?.isCard == true }?.loyaltyProgramCondition?.name,
            price = toPrice(priceFormatter)
    )
}

fun DealDto.toPrice(priceFormatter: PriceFormatter): PriceRange? {
    val currencyCode = currencyCode ?: "EUR"
    val min = min
    val max = max
    var formattedPrice: CharSequence
    // Equal bounds format as one price, and differing bounds as "min - max". A missing currency is
    // formatted as EUR, and a deal with neither bound gives null.
    if (min != null && max != null) {
        formattedPrice = if (min.compareTo(max) == 0) {
            priceFormatter.formatPrice(min, currencyCode)
        } else {
            "${priceFormatter.formatPrice(min, currencyCode)} - ${priceFormatter.formatPrice(max, currencyCode)}"
        }
    } else if (min != null) {
        formattedPrice = priceFormatter.formatPrice(min, currencyCode)
    } else if (max != null) {
        formattedPrice = priceFormatter.formatPrice(max, currencyCode)
    } else {
        return null
    }
    // A price counts as single only when both bounds are present and equal. For example, min 3.0
    // with no max keeps min at 3.0 and leaves singlePrice null.
    val isSinglePrice = max == min
    return PriceRange(
            currencyCode = currencyCode,
            formattedPrice = formattedPrice.toString(),
            singlePrice = if (min != null && isSinglePrice) min else null,
            min = if (min != null && isSinglePrice.not()) min else null,
            max = if (max != null && isSinglePrice.not()) max else null,
            priceByBaseUnit = unitPrice,
            isRecommendedRetailPrice = this.dealType == PriceType.RECOMMENDED_RETAIL_PRICE
    )
}

/**
 * Any type string not listed, including one in a different letter case, maps to OTHER.
 */
val DealDto.dealType: PriceType
    get() = when (type) {
        "REGULAR_PRICE" -> PriceType.REGULAR_PRICE
        "SPECIAL_PRICE" -> PriceType.SPECIAL_PRICE
        "SALES_PRICE" -> PriceType.SALES_PRICE
        "RECOMMENDED_RETAIL_PRICE" -> PriceType.RECOMMENDED_RETAIL_PRICE
        else -> PriceType.OTHER
    }
