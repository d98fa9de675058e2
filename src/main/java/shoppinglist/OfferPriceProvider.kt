package shoppinglist

/**
 * Provides the prices of the offers on the shopping list.
 */
class OfferPriceProvider
