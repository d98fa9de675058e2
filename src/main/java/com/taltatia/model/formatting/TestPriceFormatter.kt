/*
 * Turns offer pricing into display strings built from two templates: a price template that joins
 * an amount with a currency symbol, and a DecimalFormat pattern for the amount. formatOfferPricing
 * passes each price through formatShortPrice, which formats either the plain value or a "from"
 * price based on rrpValue. formatPrice does the shared work of each path. The price format chosen
 * in buildFormattedPrice applies only to the normal price. A previous price is returned as plain
 * text, with no strike-through.
 */
package com.taltatia.model.formatting

import com.taltatia.model.FormattedPrice
import com.taltatia.model.OfferPricing
import com.taltatia.model.Price
import java.text.DecimalFormat
import java.util.Currency
import java.util.Locale

class TestPriceFormatter(
    private val priceTemplate: String = "%1\$s %2\$s",
    amountTemplate: String = "###,##0.00",
) : PriceFormatter {

    private val amountFormat = DecimalFormat(amountTemplate)

    private fun formatPrevious(price: String): CharSequence =
        price

    private fun formatRrp(price: String): CharSequence {
        return String.format(Locale.ROOT, priceTemplate, "RRP", price)
    }

    private fun buildFormattedPrice(
        offerPricing: OfferPricing,
        priceFormatter: (Price, PriceFormatter.PriceFormat) -> CharSequence,
    ): FormattedPrice {
        // A reduced price with normalPrice.isReduced selects RRP, a reduced price alone selects
        // Previous, and no reduced price selects Normal.
        val priceFormat = when {
            offerPricing.normalPrice.isReduced && offerPricing.reducedPrice != null -> PriceFormatter.PriceFormat.RRP
            offerPricing.reducedPrice != null -> PriceFormatter.PriceFormat.Previous
            else -> PriceFormatter.PriceFormat.Normal
        }
        return FormattedPrice(
            normalPrice = priceFormatter(offerPricing.normalPrice, priceFormat),
            reducedPrice = offerPricing.reducedPrice?.let {
                // The reduced price is always shown in the Normal format, whatever case was chosen
                // for the normal price.
                priceFormatter(it, PriceFormatter.PriceFormat.Normal)
            },
        )
    }

    private fun formatShortPrice(
        price: Price,
        priceFormat: PriceFormatter.PriceFormat,
    ): CharSequence {
        return if (price.hasRrp()) {
            formatFromPrice(price, priceFormat)
        } else {
            // A price with a null value and no RRP yields an empty string.
            price.value?.let {
                formatPrice(
                    amount = it.toDouble(),
                    currencyCode = price.currency,
                    priceFormat = priceFormat
                )
            } ?: ""
        }
    }

    private fun formatFromPrice(
        price: Price,
        priceFormat: PriceFormatter.PriceFormat,
    ): CharSequence {
        // A null rrpValue gives an empty string rather than the text "from".
        return price.rrpValue?.let {
            String.format(
                Locale.ROOT,
                "from %1\$s",
                formatPrice(
                    amount = it.toDouble(),
                    currencyCode = price.currency,
                    priceFormat = priceFormat
                ),
            )
        }.orEmpty()
    }

    override fun formatOfferPricing(offerPricing: OfferPricing): FormattedPrice {
        return buildFormattedPrice(
            offerPricing = offerPricing,
            priceFormatter = ::formatShortPrice,
        )
    }

    override fun formatPrice(
        amount: Double,
        currencyCode: String,
        priceFormat: PriceFormatter.PriceFormat,
    ): CharSequence {
        // Currency.getInstance throws IllegalArgumentException for a code that is not ISO 4217.
        val currency = Currency.getInstance(currencyCode)
        // With the default templates, 1234.5 becomes "1,234.50" followed by a space and the
        // currency symbol; separators and symbol follow the default locale.
        val formattedPrice = String.format(
            Locale.ROOT,
            priceTemplate,
            amountFormat.format(amount),
            currency.symbol
        )
        return when (priceFormat) {
            PriceFormatter.PriceFormat.Normal -> formattedPrice
            PriceFormatter.PriceFormat.Previous -> formatPrevious(formattedPrice)
            // The RRP case reuses priceTemplate with "RRP" in the amount slot, giving text such as
            // "RRP 1,234.50 €".
            PriceFormatter.PriceFormat.RRP -> formatRrp(formattedPrice)
        }
    }
}
