package com.taltatia.model.formatting

import com.taltatia.model.FormattedPrice
import com.taltatia.model.OfferPricing

interface PriceFormatter {

    enum class PriceFormat {
        Normal,
        Previous,
        RRP,
    }

    /**
     * Normal is the default, so callers that omit priceFormat get the unmarked price.
     */
    fun formatPrice(
        amount: Double,
        currencyCode: String,
        priceFormat: PriceFormat = PriceFormat.Normal,
    ): CharSequence

    /** The price marked as [priceFormat] asks (struck through as a previous price, labelled as RRP). */
    fun formatStyledPrice(
        amount: Double,
        currencyCode: String,
        priceFormat: PriceFormat,
    ): CharSequence = formatPrice(amount, currencyCode, priceFormat)

    fun formatOfferPricing(offerPricing: OfferPricing): FormattedPrice
}
