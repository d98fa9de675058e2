package torladex

import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.brochure7.OfferId
import app.shelf.ShelfFragment
import app.shelf.ShelfViewModel
import app.shoppinglist.repository.ShoppingListRepository
import app.state.ShelfState
import app.story.ShelfItem
import backend.TestBackend
import backend.awaitOnMainLooper
import com.taltatia.kaufda.KaufdaApplication
import com.taltatia.kaufda.R
import com.taltatia.kaufda.navigation.homev2.HomeActivity
import com.taltatia.kaufda.quamebex.BrochureActivity
import com.taltatia.kaufda.quamebex.widget.BrochurePageView
import com.taltatia.kaufda.quamebex.widget.ClippingCircleView
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.ClassRule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.androidx.viewmodel.ext.android.getViewModel
import org.koin.core.context.GlobalContext
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import settings.AppSettings
import java.time.Duration

/**
 * The brochure tab of a brochure opened from the shelf shows its pages as BrochurePageViews,
 * driven by the brochure presenter: a tap on an offer clips it (shopping list, circle on the
 * page, analytics batch of the backend stand-in), a second tap unclips it, a tap away from offers
 * and linkouts does neither, and a swipe turns the presenter's page.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = KaufdaApplication::class)
class BrochurePagesTest {

    @After
    fun tearDown() = stopKoin()

    @Test
    fun aTapOnAnOfferClipsAndUnclipsItAndASwipeTurnsThePage() {
        AppSettings(RuntimeEnvironment.getApplication()).onboarding().setCompleted()
        val home = Robolectric.buildActivity(HomeActivity::class.java).setup().get()
        var shelf: ShelfViewModel? = null
        var items = emptyList<ShelfItem.ShelfBrochureItem>()
        awaitOnMainLooper {
            shelf = home.supportFragmentManager.fragments.filterIsInstance<ShelfFragment>().firstOrNull()?.getViewModel()
            items = (shelf?.state?.value as? ShelfState.Items)?.items?.filterIsInstance<ShelfItem.ShelfBrochureItem>().orEmpty()
            items.isNotEmpty()
        }
        // The shelf's brochures by content id, with the pages and the offers of their first page in the stand-in.
        val tabs = listOf(Triple("c-br-1001", 4, listOf("of-1", "of-2")), Triple("c-br-1002", 2, listOf("of-4"))).map { (id, pages, offers) ->
            shelf!!.onBrochureClicked(items.firstOrNull { it.brochureId.stringId == id } ?: throw AssertionError("not on the shelf: $id in ${items.map { it.brochureId }}"))
            shadowOf(Looper.getMainLooper()).idle()
            val intent = generateSequence { started(home) }.first { it.component?.className == BrochureActivity::class.java.name }
            val viewer = Robolectric.buildActivity(BrochureActivity::class.java, intent).setup().get()
            var tab: BrochureFragment? = null
            awaitOnMainLooper {
                tab = viewer.supportFragmentManager.fragments.filterIsInstance<QuameBexFragment2>().firstOrNull()
                    ?.childFragmentManager?.fragments?.filterIsInstance<BrochureFragment>()?.firstOrNull()
                page(tab, 0)?.brochurePage != null
            }
            assertEquals(pages, (tab!!.view as RecyclerView).adapter!!.itemCount)
            assertEquals(listOf(1, offers), page(tab, 0)!!.brochurePage!!.let { listOf(it.pageNumber, it.offers.map { o -> o.offerContext.offerId.stringId }) })
            tab!!
        }
        val tab = tabs.first()
        val shoppingList = GlobalContext.get().get<ShoppingListRepository>()
        fun clipped() = runBlocking { shoppingList.findOffer(OfferId("of-1")) } != null
        fun circled() = page(tab, 0)!!.let { page -> (0 until page.childCount).any { page.getChildAt(it) is ClippingCircleView } }

        while (started(home) != null) continue
        tap(page(tab, 0)!!, 0.25f, 0.9f)
        awaitOnMainLooper(2_000) { false }
        assertFalse(clipped())
        assertFalse(circled())
        assertEquals(null, started(home))

        tap(page(tab, 0)!!, 0.25f, 0.25f)
        awaitOnMainLooper { clipped() && circled() && backend.stub.receivedBatches.any { "shopping_list_item_added" in it.first } }
        assertTrue(clipped())
        assertTrue(circled())
        assertTrue(backend.stub.receivedBatches.map { it.first }.toString(), backend.stub.receivedBatches.any { "shopping_list_item_added" in it.first })

        tap(page(tab, 0)!!, 0.25f, 0.25f)
        awaitOnMainLooper { !clipped() && !circled() }
        assertFalse(clipped())
        assertFalse(circled())

        assertEquals(0, tab.currentPage())
        val list = tab.requireView() as RecyclerView
        list.scrollBy(0, page(tab, 0)!!.height)
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(1, tab.currentPage())
    }

    /** The next activity started, by [home] or from the application (links go to the browser from there). */
    private fun started(home: HomeActivity) =
        shadowOf(home).nextStartedActivity ?: shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity

    /** The page view at pager position [position] of the brochure tab. */
    private fun page(tab: BrochureFragment?, position: Int): BrochurePageView? =
        (tab?.view as? RecyclerView)?.findViewHolderForAdapterPosition(position)?.itemView?.findViewById(R.id.brochurePageView)

    /** A single tap at [x], [y] (fractions of the view), held until it counts as no double tap. */
    private fun tap(view: View, x: Float, y: Float) {
        val time = SystemClock.uptimeMillis()
        view.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, x * view.width, y * view.height, 0))
        view.dispatchTouchEvent(MotionEvent.obtain(time, time + 50, MotionEvent.ACTION_UP, x * view.width, y * view.height, 0))
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500))
    }

    companion object {
        @ClassRule
        @JvmField
        val backend = TestBackend()
    }
}
