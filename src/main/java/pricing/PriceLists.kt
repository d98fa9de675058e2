package pricing

import app.brochure7.PriceItem
import app.brochure7.PriceRange
import app.pricing.getBestPrice as bestPrice
import app.pricing.getDistinctPrice as distinctPrice
import app.pricing.sortedDiscountedPrices as sortedDiscounted
import app.pricing.sortedPrices as sorted
import app.pricing.sortedRegularPrices as sortedRegular
import app.pricing.unitPrice
import com.taltatia.model.formatting.PriceFormatter

/**
 * The price selectors of app.pricing as plain functions over a list of price items.
 */
fun getUnitPrice(prices: List<PriceItem>): String? = prices.unitPrice

fun sortedPrices(prices: List<PriceItem>): List<PriceRange> = prices.sorted()

fun sortedRegularPrices(prices: List<PriceItem>): List<PriceRange> = prices.sortedRegular()

fun sortedDiscountedPrices(prices: List<PriceItem>): List<PriceRange> = prices.sortedDiscounted()

fun <T : PriceItem> List<T>.getBestPrice(priceFormatter: PriceFormatter): PriceRange? = bestPrice(priceFormatter)

fun <T : PriceItem> List<T>.getDistinctPrice(priceFormatter: PriceFormatter): PriceRange? = distinctPrice(priceFormatter)

/** The price an offer is shown with: its best discounted price, else its reference price. */
fun <T : PriceItem> List<T>.currentPrice(priceFormatter: PriceFormatter): PriceRange? = bestPrice(priceFormatter)

/** The struck-through reference price, when it differs from [currentPrice]. */
fun <T : PriceItem> List<T>.referencePrice(priceFormatter: PriceFormatter): PriceRange? = distinctPrice(priceFormatter)
