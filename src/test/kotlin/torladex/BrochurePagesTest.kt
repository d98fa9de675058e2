package torladex

import android.graphics.Rect
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.Toolbar
import androidx.core.graphics.ColorUtils.calculateContrast
import androidx.recyclerview.widget.RecyclerView
import app.brochure7.BrochureId
import app.brochure7.OfferId
import app.brochure7.PublisherId
import app.brochure7.ShoppingListItemId
import app.shelf.ShelfFragment
import app.shelf.ShelfViewModel
import app.shoppinglist.repository.OfferRepository
import app.shoppinglist.repository.ShoppingListRepository
import app.state.ShelfState
import app.story.ShelfItem
import backend.TestBackend
import backend.awaitOnMainLooper
import backend.drawnWindow
import backend.setUpNativeGraphics
import backend.texts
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
import org.junit.Assert.assertNotEquals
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
import org.robolectric.annotation.GraphicsMode
import overview.PageOverviewFragment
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
            val tab = openViewer(home) { page(it, 0)?.brochurePage != null }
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

    /**
     * Offers already on the shopping list show clipped when a brochure opens from the shelf, and a
     * tap unclips them. The page a drag stops on, the last one at the end of the list, is the page
     * of the presenter and of the viewer page (its page overview opens there), and the drag is
     * tracked as a scroll event. The overview lists every page below the toolbar, drawn opaque over
     * the page and the action button, and a pick turns the presenter's page.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun clippedOffersShowAndTheViewerFollowsTheScrolledPage() {
        setUpNativeGraphics()
        AppSettings(RuntimeEnvironment.getApplication()).onboarding().setCompleted()
        val home = Robolectric.buildActivity(HomeActivity::class.java).setup().get()
        val shoppingList = GlobalContext.get().get<ShoppingListRepository>()
        fun onList(offer: String) = runBlocking { shoppingList.findOffer(OfferId(offer)) } != null
        // The shelf's brochures by content id, with an offer on their page 2 that goes on the list by brochure id.
        for ((id, offer) in listOf("c-br-1001" to "of-3", "c-br-3001" to "of-8")) {
            runBlocking {
                shoppingList.add(
                    OfferRepository.Clipping(
                        ShoppingListItemId(0), offer, false, System.currentTimeMillis(),
                        OfferRepository.ClippedOffer(OfferId(offer), BrochureId(id.removePrefix("c-")), 2, PublisherId("p"), "", null, 1.0, 1.0, "EUR", null, null),
                    )
                )
            }
            awaitOnMainLooper {
                val shelf = home.supportFragmentManager.fragments.filterIsInstance<ShelfFragment>().firstOrNull()?.getViewModel<ShelfViewModel>()
                (shelf?.state?.value as? ShelfState.Items)?.items?.filterIsInstance<ShelfItem.ShelfBrochureItem>()
                    ?.firstOrNull { it.brochureId.stringId == id }?.also { shelf!!.onBrochureClicked(it) } != null
            }
            val tab = openViewer(home) { circled(page(it, 1)) }
            assertTrue(id, circled(page(tab, 1)))
            val list = tab!!.view as RecyclerView

            drag(list, 460)
            assertEquals(1, tab!!.currentPage())
            val area = page(tab, 1)!!.brochurePage!!.offers.single { it.offerContext.offerId.stringId == offer }
            tap(page(tab, 1)!!, area.x + area.width / 2, area.y + area.height / 2)
            awaitOnMainLooper { !onList(offer) && !circled(page(tab, 1)) }
            assertFalse(onList(offer))
            assertFalse(circled(page(tab, 1)))

            drag(list, 3_000)
            val last = list.adapter!!.itemCount - 1
            assertEquals(last, tab!!.currentPage())
            val viewerPage = tab!!.requireParentFragment() as QuameBexFragment2
            // Wherever it opens, the overview lists every page below the toolbar, and a pick becomes the
            // presenter's page, also one already partly on screen.
            var current = last
            // The info sheet's hint has settled, so only its header stands above the overview.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3))
            for (row in listOf(last - 1, 0, last)) {
                val overview = overview(viewerPage)
                assertEquals(current, overview.requireArguments().getInt("currentPage"))
                val rows = (overview.requireView() as ViewGroup).getChildAt(0) as ViewGroup
                assertEquals(last + 1, rows.childCount)
                val page = viewerPage.requireView()
                assertTrue(page.findViewById<View>(R.id.page_overview_container)!!.top >= page.findViewById<View>(R.id.appBar)!!.bottom)
                // It is drawn opaque between the toolbar and the info sheet's header, over the page and
                // the action button, its rows readable on its fill, and a pick shows the button again.
                val area = Rect().also { page.findViewById<View>(R.id.page_overview_container)!!.getGlobalVisibleRect(it) }
                val sheetTop = Rect().also { page.findViewById<View>(R.id.brochure_bottom_sheet)!!.getGlobalVisibleRect(it) }.top
                val button = Rect().also { page.findViewById<View>(R.id.action_button)!!.getGlobalVisibleRect(it) }
                val drawn = drawnWindow(page)
                val fill = ((area.top until sheetTop).map { drawn.getPixel(4, it) } + drawn.getPixel(button.centerX(), button.centerY())).toSet()
                assertEquals(listOf(1, true), listOf(fill.size, texts(rows).all { calculateContrast(it.currentTextColor, fill.first()) >= 4.5 }))
                rows.getChildAt(row).performClick()
                shadowOf(Looper.getMainLooper()).idle()
                assertNotEquals(fill.first(), drawnWindow(page).getPixel(button.centerX(), button.centerY()))
                current = row
                assertEquals(listOf(row, row == 0, row == last), listOf(tab!!.currentPage(), tab!!.canSwipeBack(), tab!!.canSwipeForward()))
            }
        }
        awaitOnMainLooper { backend.stub.receivedBatches.any { "brochure_scroll_event" in it.first } }
        assertTrue(backend.stub.receivedBatches.map { it.first }.toString(), backend.stub.receivedBatches.any { "brochure_scroll_event" in it.first })
    }

    /** Opens the page overview from the toolbar of [viewerPage]. */
    private fun overview(viewerPage: QuameBexFragment2): PageOverviewFragment {
        viewerPage.requireView().findViewById<Toolbar>(R.id.quame_bex_top_toolbar)!!.menu.performIdentifierAction(R.id.menu_action_search, 0)
        shadowOf(Looper.getMainLooper()).idle()
        return viewerPage.childFragmentManager.fragments.filterIsInstance<PageOverviewFragment>().single()
    }

    /** True if [page] shows a clipping circle. */
    private fun circled(page: BrochurePageView?) = page != null && (0 until page.childCount).any { page.getChildAt(it) is ClippingCircleView }

    /** Opens the viewer that [home] started and waits until its brochure tab is [ready]. */
    private fun openViewer(home: HomeActivity, ready: (BrochureFragment?) -> Boolean): BrochureFragment? {
        shadowOf(Looper.getMainLooper()).idle()
        val intent = generateSequence { started(home) }.first { it.component?.className == BrochureActivity::class.java.name }
        val viewer = Robolectric.buildActivity(BrochureActivity::class.java, intent).setup().get()
        var tab: BrochureFragment? = null
        awaitOnMainLooper {
            tab = viewer.supportFragmentManager.fragments.filterIsInstance<QuameBexFragment2>().firstOrNull()
                ?.childFragmentManager?.fragments?.filterIsInstance<BrochureFragment>()?.firstOrNull()
            ready(tab)
        }
        return tab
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

/** A drag of [distance] pixels up [list], slow enough to stop where it is let go. */
internal fun drag(list: RecyclerView, distance: Int) {
    val x = list.width / 2f
    val y = list.height - 5f
    val time = SystemClock.uptimeMillis()
    val steps = distance / 20
    list.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, x, y, 0))
    (1..steps).forEach { list.dispatchTouchEvent(MotionEvent.obtain(time, time + it * 10L, MotionEvent.ACTION_MOVE, x, y - it * 20f, 0)) }
    // Held still for a second before it is let go, so the list does not fling.
    list.dispatchTouchEvent(MotionEvent.obtain(time, time + steps * 10L + 1_000, MotionEvent.ACTION_MOVE, x, y - steps * 20f, 0))
    list.dispatchTouchEvent(MotionEvent.obtain(time, time + steps * 10L + 1_010, MotionEvent.ACTION_UP, x, y - steps * 20f, 0))
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500))
}
