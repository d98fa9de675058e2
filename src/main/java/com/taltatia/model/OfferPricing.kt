package com.taltatia.model

/**
 * The prices of an offer: its normal price and, when the offer is on sale, the reduced price it
 * is sold at.
 */
data class OfferPricing(
    val normalPrice: Price,
    val reducedPrice: Price? = null,
)

/**
 * One price of an offer: [value] in [currency] (an ISO 4217 code). A price with an [rrpValue] is
 * shown as the labelled recommended retail price instead of its own value. [isReduced] marks a
 * normal price that is itself a reference price, shown as RRP next to a reduced price.
 */
data class Price(
    val value: Number?,
    val currency: String,
    val rrpValue: Number? = null,
    val isReduced: Boolean = false,
) {
    fun hasRrp(): Boolean = rrpValue != null
}
