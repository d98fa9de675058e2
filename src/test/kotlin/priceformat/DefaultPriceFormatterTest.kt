/*
 * Formats offer pricing and single prices with the default locale set to Germany, which is
 * restored after the test, and compares the text after replacing no-break spaces with plain ones.
 * A struck-through price is found by its single StrikethroughSpan and checked by where that span
 * starts. It starts at 0 for a reduced offer's normal price, and after the "before " label when
 * the normal price itself is marked as reduced.
 */
package priceformat

import android.text.Spanned
import android.text.style.StrikethroughSpan
import com.taltatia.model.OfferPricing
import com.taltatia.model.Price
import com.taltatia.model.formatting.PriceFormatter.PriceFormat
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import java.util.Locale

/** Prices as the app shows them, always in euro, with the earlier price struck through. */
@RunWith(RobolectricTestRunner::class)
class DefaultPriceFormatterTest {

    /**
     * The original default is kept so tearDown can restore this JVM-wide setting for later tests.
     */
    private val before = Locale.getDefault()

    /**
     * The German locale gives the comma decimals and the trailing euro sign that the assertions
     * expect.
     */
    @Before
    fun setUp() = Locale.setDefault(Locale.GERMANY)

    @After
    fun tearDown() = Locale.setDefault(before)

    // Currency formats put a no-break space before the sign.
    private fun CharSequence?.plain() = toString().replace('\u00A0', ' ')

    /**
     * Returns null when the text is not Spanned or when it has zero or more than one strikethrough
     * span.
     */
    private fun CharSequence.struckFrom(): Int? =
        (this as? Spanned)?.let { s -> s.getSpans(0, s.length, StrikethroughSpan::class.java).singleOrNull()?.let { s.getSpanStart(it) } }

    @Test
    fun reducedOffersStrikeTheNormalPriceOrLabelItAsRrp() {
        val formatter = DefaultPriceFormatter(RuntimeEnvironment.getApplication())

        val plain = formatter.formatOfferPricing(OfferPricing(Price(2.99, "EUR")))
        val reduced = formatter.formatOfferPricing(OfferPricing(Price(2.99, "EUR"), Price(1.99, "EUR")))
        val rrp = formatter.formatOfferPricing(OfferPricing(Price(2.99, "EUR", isReduced = true), Price(1.99, "EUR")))

        assertEquals("2,99 €", plain.normalPrice.plain())
        assertNull(plain.reducedPrice)
        assertNull(plain.normalPrice.struckFrom())
        assertEquals("2,99 €" to "1,99 €", reduced.normalPrice.plain() to reduced.reducedPrice.plain())
        assertEquals(0, reduced.normalPrice.struckFrom())
        assertEquals("before 2,99 €", rrp.normalPrice.plain())
        // The label is not struck: the span starts at index 7, the length of "before ".
        assertEquals("before ".length, rrp.normalPrice.struckFrom())
        // The currency code is not used: every price is in euro.
        assertEquals("5,00 €", formatter.formatPrice(5.0, "USD", PriceFormat.Normal).plain())
    }
}
