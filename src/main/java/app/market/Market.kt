package app.market

/**
 * The market (country) an app build serves. It decides market-specific formats, e.g. the order of
 * street and house number in addresses and the store marker images. [value] is the market's
 * country code as the backend expects it.
 */
enum class Market(val value: String) {
    /** France. */
    PrimaryMarket("fr"),

    /** Germany. */
    SecondaryMarket("de"),
}
