package app.brochure7

/**
 * A price of an offer or product with its kind; the price selectors in app.pricing pick the price
 * to show from a list of these.
 */
open class PriceItem(
    val priceRange: PriceRange?,
    val type: PriceType,
) {
    override fun equals(other: Any?): Boolean =
        other is PriceItem && other.javaClass == javaClass && priceRange == other.priceRange && type == other.type

    override fun hashCode(): Int = 31 * (priceRange?.hashCode() ?: 0) + type.hashCode()
}
