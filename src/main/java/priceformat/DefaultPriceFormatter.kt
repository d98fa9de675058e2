/*
 * Formats offer prices as display text, returning the normal price plus an optional reduced price.
 * Depending on whether a reduced price exists and whether the normal price is marked reduced, the
 * normal price is shown plain, struck through as a previous price, or labelled and struck through
 * as a recommended retail price. A price that has an RRP is instead shown through the RRP label
 * format, and a missing amount gives empty text. All amounts go through one currency formatter set
 * to euros.
 */
package priceformat

import app.locale.LocaleProvider
import android.content.Context
import android.text.SpannableString
import android.text.Spanned
import android.text.style.StrikethroughSpan
import com.taltatia.model.FormattedPrice
import com.taltatia.model.OfferPricing
import com.taltatia.model.Price
import com.taltatia.model.formatting.PriceFormatter.PriceFormat
import java.text.NumberFormat
import java.util.Currency
import java.util.Locale

class DefaultPriceFormatter(context: Context) : com.taltatia.model.formatting.PriceFormatter {
    private val previousLabel: String = context.getString(R.string.price_previous_price)
    /**
     * One space separates label and price, and formatRrp's span offset relies on that single
     * space.
     */
    private val pairFormat: String = "%1\$s %2\$s"
    private val rrpLabel: String = context.getString(R.string.price_rrp)
    private val currencyFormat: NumberFormat

    init {
        // The number style follows the default locale at construction, while the currency is
        // always euros.
        currencyFormat = NumberFormat.getCurrencyInstance(Locale.getDefault())
        currencyFormat.currency = Currency.getInstance("EUR")
    }

    override fun formatOfferPricing(offerPricing: OfferPricing): FormattedPrice {
        return formatOfferPricing(offerPricing) { shortPrice, priceFormat ->
            this.formatShortPrice(
                shortPrice,
                priceFormat,
            )
        }
    }

    override fun formatPrice(
        price: Double,
        currencyCode: String,
        priceFormat: PriceFormat,
    ): CharSequence {
        val formattedPrice = currencyFormat.format(price)

        return when (priceFormat) {
            PriceFormat.Previous -> strikeThrough(formattedPrice)
            PriceFormat.RRP -> formatRrp(formattedPrice)
            else -> formattedPrice
        }
    }

    private fun formatOfferPricing(
        offerPricing: OfferPricing,
        priceFormatter: (Price, PriceFormat) -> CharSequence,
    ): FormattedPrice {
        val reducedPrice = offerPricing.reducedPrice
        // With a reduced price present, a normal price flagged reduced gets RRP and any other
        // normal price gets Previous; with no reduced price it gets Normal.
        val normalPriceFormat = if (offerPricing.normalPrice.isReduced && null != reducedPrice) PriceFormat.RRP else if (null != reducedPrice) PriceFormat.Previous else PriceFormat.Normal

        val normalPrice: CharSequence = priceFormatter(offerPricing.normalPrice, normalPriceFormat)
        val secondPrice: CharSequence? =
            reducedPrice?.let { priceFormatter(it, PriceFormat.Normal) }

        return FormattedPrice(normalPrice, secondPrice)
    }

    private fun formatShortPrice(
        price: Price,
        priceFormat: PriceFormat,
    ): CharSequence {
        return if (price.hasRrp()) {
            formatSecondaryPrice(price, priceFormat)
        } else {
            price.value?.let { formatPrice(it.toDouble(), price.currency, priceFormat) }.orEmpty()
        }
    }

    private fun strikeThrough(price: String): CharSequence {
        val stringBuilder = SpannableString.valueOf(price)
        stringBuilder.setSpan(StrikethroughSpan(), 0, stringBuilder.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)

        return stringBuilder
    }

    private fun formatRrp(price: String): CharSequence {
        val formattedRRCPPrice = String.format(LocaleProvider.getLocale(), pairFormat, previousLabel, price)
        val stringBuilder = SpannableString.valueOf(formattedRRCPPrice)
        // The strike starts past the label and its space, so only the price is struck; a
        // three-character label starts it at index 4.
        stringBuilder.setSpan(StrikethroughSpan(), previousLabel.length + 1, stringBuilder.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)

        return stringBuilder
    }

    private fun formatSecondaryPrice(
        price: Price,
        priceFormat: PriceFormat,
    ): CharSequence {
        val rrpValue: Number? = price.rrpValue
        var formattedPrice: String? = null

        if (rrpValue != null) {
            // The RRP label acts as a format string that receives the formatted RRP; a null RRP
            // value yields empty text.
            formattedPrice = String.format(LocaleProvider.getLocale(), rrpLabel, formatPrice(rrpValue.toDouble(), price.currency, priceFormat).toString())
        }

        return formattedPrice.orEmpty()
    }
}
