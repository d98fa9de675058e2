/*
 * Every OfferLabel is serialized and read back with getOfferLabelFromApiResponse, which must
 * return the same label; a string that no label serializes to gives null.
 */
package app.brochure7

import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class OfferLabelTest {
    @Test
    fun apiLabelsRoundTripAndUnknownOnesAreDropped() {
        OfferLabel.values().forEach { assertEquals(it, it.serialize().getOfferLabelFromApiResponse()) }
        assertNull("Popular".getOfferLabelFromApiResponse())
    }
}
