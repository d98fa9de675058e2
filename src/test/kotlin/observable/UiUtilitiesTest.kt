/*
 * Checks that the view property delegate invalidates only when the value changes, that the Int
 * helpers behave as expected, and that ItemComparator orders brochure pages by page number.
 */
package observable

import android.view.View
import app.brochure7.BrochureImage
import app.brochure7.BrochurePage
import app.sorting.ItemComparator
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/**
 * A view property redraws its view only when its value changes; Int.MIN_VALUE stands for no
 * value; brochure pages sort by their page number.
 */
@RunWith(RobolectricTestRunner::class)
class UiUtilitiesTest {

    /**
     * Counts invalidate calls. The label delegate starts at "a".
     */
    private class CountingView : View(RuntimeEnvironment.getApplication()) {
        var redraws = 0
        var label: String by viewProperty("a")

        override fun invalidate() {
            redraws++
            super.invalidate()
        }
    }

    @Test
    fun aViewPropertyRedrawsOnlyOnChange() {
        val view = CountingView()
        // Assigning the value already held must not redraw.
        view.label = "a"
        assertEquals(0, view.redraws)
        view.label = "b"
        assertEquals("b", view.label)
        assertEquals(1, view.redraws)
    }

    @Test
    fun intMarkersAndPageOrder() {
        assertNull(Int.MIN_VALUE.nullIfMinValue())
        assertEquals(-3, 3.negateIf(true))
        assertEquals(3, 3.negateIf(false))

        // The pages are built out of order, 3, 1, 2. The image and the empty list only fill the
        // constructor.
        val pages = listOf(3, 1, 2).map { BrochurePage(it, BrochureImage.ResourceImage(0), emptyList()) }
        assertEquals(listOf(1, 2, 3), pages.sortedWith(ItemComparator<BrochurePage>()).map { it.pageNumber })
    }
}
