/*
 * Reads an offer's unitPrices through pricing helpers to give a unit price text and the first
 * entry of each sorted price list.
 */
package app.brochure7

import pricing.getUnitPrice
import pricing.sortedDiscountedPrices
import pricing.sortedPrices
import pricing.sortedRegularPrices

fun Offer.unitPrice(): String? = getUnitPrice(unitPrices)

/**
 * This function and the two below return null when their sorted list is empty.
 */
fun Offer.lowestPrice(): PriceRange? = sortedPrices(unitPrices).firstOrNull()

fun Offer.lowestRegularPrice(): PriceRange? = sortedRegularPrices(unitPrices).firstOrNull()

fun Offer.lowestDiscountedPrice(): PriceRange? = sortedDiscountedPrices(unitPrices).firstOrNull()
