/*
 * Starts TopicShelfActivity with a topic id, polls until a RecyclerView in the window has an
 * adapter, then checks the DelegatingAdapter's current list and clicks two of its rows. The list
 * is found by searching the window's view tree for the first RecyclerView. Before clicking, the
 * test measures and lays out the list by hand, so that view holders exist for the rows it needs.
 */
package com.taltatia.kaufda.topicshelf

import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.adapter.DelegatingAdapter
import app.brochure.QuameBexParams
import app.carousel.CarouselBrochureItem
import app.carousel.CarouselOfferItem
import app.showall.ShowAllItem
import com.taltatia.kaufda.KaufdaApplication
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.junit.ClassRule
import backend.TestBackend

/**
 * The topic shelf screen, opened by a topic id as the shelf opens it, loads the topic of the
 * backend stand-in into its grid (covers, then offers, then "more deals"); an offer opens its
 * brochure on its page and "more deals" closes the screen.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = KaufdaApplication::class)
class TopicShelfActivityTest {

    @After
    fun tearDown() = stopKoin()

    @Test
    fun showsTheTopicFromTheBackendAndOpensItsOffers() {
        val app = RuntimeEnvironment.getApplication()
        val intent = Intent(app, TopicShelfActivity::class.java).putExtra(TopicShelfActivity.EXTRA_TOPIC_SHELF_ID, "topic-kaffee")
        val activity = Robolectric.buildActivity(TopicShelfActivity::class.java, intent).setup().get()
        val deadline = System.currentTimeMillis() + 10_000
        // The adapter is set only once data arrives, so the loop polls every 50 ms for up to ten
        // seconds.
        while (list(activity.window.decorView)?.adapter == null && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(50)
        }
        val list = list(activity.window.decorView)!!
        val items = (list.adapter as DelegatingAdapter<*>).currentList

        assertTrue(items.first() is CarouselBrochureItem)
        val offers = items.filterIsInstance<CarouselOfferItem>()
        // Compared as sets, so the order of the two offers does not matter.
        assertEquals(setOf("of-3", "of-8"), offers.map { it.offerId }.toSet())
        assertTrue(items.last() is ShowAllItem)

        // Lays the list out at 1080 by 20,000 px so every row, up to the last, gets a view holder;
        // without a layout, findViewHolderForAdapterPosition returns null.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(20_000, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 1080, 20_000)
        val offer = items.indexOf(offers.first())
        list.findViewHolderForAdapterPosition(offer)!!.itemView.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        // The started screen's typed arguments must name the clicked offer's brochure and page.
        val params = shadowOf(app).nextStartedActivity.getParcelableExtra("navController_typedArguments", QuameBexParams::class.java)!!
        assertEquals(offers.first().brochureId to offers.first().page, params.brochureId.value to params.page)

        (list.findViewHolderForAdapterPosition(items.lastIndex)!!.itemView as ViewGroup).getChildAt(0).performClick()
        // Clicking the first child of the last row, the ShowAllItem, finishes the activity.
        assertTrue(activity.isFinishing)
    }

    /**
     * Returns the first RecyclerView in depth-first child order, or null when the tree holds none.
     */
    private fun list(view: View): RecyclerView? = when (view) {
        is RecyclerView -> view
        is ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { list(view.getChildAt(it)) }
        else -> null
    }

    companion object {
        @ClassRule
        @JvmField
        val backend = TestBackend()
    }
}
