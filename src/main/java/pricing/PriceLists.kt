package pricing

import app.brochure7.PriceItem
import app.brochure7.PriceRange
import app.pricing.sortedDiscountedPrices as sortedDiscounted
import app.pricing.sortedPrices as sorted
import app.pricing.sortedRegularPrices as sortedRegular
import app.pricing.unitPrice

/**
 * The price selectors of app.pricing as plain functions over a list of price items.
 */
fun getUnitPrice(prices: List<PriceItem>): String? = prices.unitPrice

fun sortedPrices(prices: List<PriceItem>): List<PriceRange> = prices.sorted()

fun sortedRegularPrices(prices: List<PriceItem>): List<PriceRange> = prices.sortedRegular()

fun sortedDiscountedPrices(prices: List<PriceItem>): List<PriceRange> = prices.sortedDiscounted()
