/*
 * Models a price as either one range or a reduced plus normal range, with both cases exposed
 * through the same two properties.
 */
package app.brochure7

sealed class Price {
    abstract val normalPrice: PriceRange
    abstract val reducedPrice: PriceRange?

    data class Simple(val price: PriceRange) : Price() {
        override val normalPrice get() = price
        // A Simple price always reports a null reducedPrice, so callers can tell the cases apart
        // by that null.
        override val reducedPrice get() = null
    }

    data class Discounted(
        override val reducedPrice: PriceRange,
        override val normalPrice: PriceRange
    ) : Price() {
        companion object {
            /** The current price is the reduced one, the original the normal one. */
            operator fun invoke(current: PriceRange, original: PriceRange): Discounted = Discounted(current, original)
        }
    }
}
