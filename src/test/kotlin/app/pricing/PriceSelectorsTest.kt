/*
 * Builds deals directly from PriceItem and PriceRange and checks the list extensions getBestPrice,
 * getDistinctPrice and sortedPrices with a test formatter.
 */
package app.pricing

import app.brochure7.PriceItem
import app.brochure7.PriceRange
import app.brochure7.PriceType
import com.taltatia.model.formatting.TestPriceFormatter
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test

/** Which of an offer's deals is shown as its price, and which as the price it replaces. */
class PriceSelectorsTest {

    private val formatter = TestPriceFormatter()

    /**
     * A single-amount deal whose RRP flag follows its type, so RECOMMENDED_RETAIL_PRICE deals are
     * marked on the range too.
     */
    private fun deal(type: PriceType, amount: Double) = PriceItem(PriceRange("EUR", "$amount", amount = amount, isRecommendedRetailPrice = type == PriceType.RECOMMENDED_RETAIL_PRICE), type)

    /**
     * A range deal with a min and max but no single amount, never flagged as RRP.
     */
    private fun deal(type: PriceType, min: Double, max: Double) = PriceItem(PriceRange("EUR", "$min - $max", minAmount = min, maxAmount = max, isRecommendedRetailPrice = false), type)

    @Test
    fun discountedRangeWinsAndTheReferenceIsRrpElseRegular() {
        val offer = listOf(deal(PriceType.SALES_PRICE, 1.99), deal(PriceType.SPECIAL_PRICE, 1.49, 2.49), deal(PriceType.REGULAR_PRICE, 2.99), deal(PriceType.RECOMMENDED_RETAIL_PRICE, 3.49))

        val best = offer.getBestPrice(formatter)!!
        // The SPECIAL_PRICE range 1.49–2.49 wins over the SALES_PRICE of 1.99.
        assertEquals(1.49 to 2.49, best.minAmount to best.maxAmount)
        assertEquals(3.49, offer.getDistinctPrice(formatter)?.amount)
        // Dropping the last deal removes the RRP of 3.49, so the reference falls back to the
        // regular 2.99.
        assertEquals(2.99, offer.dropLast(1).getDistinctPrice(formatter)?.amount)
        // The range takes its place in the order by its minimum, 1.49.
        assertEquals(listOf(1.49, 1.99, 2.99, 3.49), offer.sortedPrices().map { it.originalAmount })
    }

    @Test
    fun withoutDiscountTheReferenceIsBestAndNotRepeated() {
        val offer = listOf(deal(PriceType.REGULAR_PRICE, 2.99), deal(PriceType.OTHER, 0.5))

        assertEquals(2.99, offer.getBestPrice(formatter)?.amount)
        // The regular price is already the best price, so no separate reference is returned.
        assertNull(offer.getDistinctPrice(formatter))
        // A lone OTHER deal gives no best price.
        assertNull(listOf(deal(PriceType.OTHER, 0.5)).getBestPrice(formatter))
    }
}
