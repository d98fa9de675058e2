package app.brochure7

/**
 * The kind of a price of an offer or product, as the API names it; unknown kinds are [OTHER].
 */
enum class PriceType {
    REGULAR_PRICE, SPECIAL_PRICE, SALES_PRICE, RECOMMENDED_RETAIL_PRICE, OTHER
}
