package brochure.queue

import android.content.Intent
import android.os.Looper
import android.graphics.Color
import android.graphics.Rect
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.getAllSemanticsNodes
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.taltatia.kaufda.quamebex.widget.InfiniteScrollView
import java.time.Duration
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import app.categories.CategoriesViewModel
import app.categories.CategoryItemState
import app.orientation.Orientation
import app.preferences2.OrientationModeWriter
import org.robolectric.Shadows.shadowOf
import resource.Resource
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.RecyclerView
import torladex.BrochureFragment
import torladex.QuameBexFragment2
import torladex.drag
import app.brochure.NextBrochuresQueue
import app.brochure.formatQueue
import app.brochure.parseQueue
import app.brochure7.Placement
import brochure.queue.state.BrochureQueueState
import brochure.queue.state.FinishAction
import brochure.queue.state.NextBrochureAvailability as NextBrochuresAvailability
import brochure.viewer.BrochureRepository
import com.taltatia.kaufda.KaufdaApplication
import com.taltatia.kaufda.R
import com.taltatia.kaufda.quamebex.BrochureActivity
import com.taltatia.kaufda.quamebex.categories.brochures.ui.BrochureViewPager
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import org.junit.ClassRule
import backend.TestBackend
import backend.awaitOnMainLooper
import backend.texts

/**
 * A viewer opened with a queue pages through the queue's brochures in order, each at its
 * page; the next-brochure button counts a favorites queue and names the retailer otherwise.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = KaufdaApplication::class)
class NextBrochureQueueTest {

    @After
    fun tearDown() = stopKoin()

    @Test
    fun viewerPagesThroughTheQueueInOrder() {
        val queue = parseQueue("br-2001*2|br-3001*1,favorites")!!
        val intent = Intent(RuntimeEnvironment.getApplication(), BrochureActivity::class.java)
            .putExtra("new_id", "br-1001").putExtra("nextQueue", queue)
        val activity = Robolectric.buildActivity(BrochureActivity::class.java, intent).setup().get()
        val pager = activity.findViewById<BrochureViewPager>(R.id.view_pager)!!
        awaitOnMainLooper { (pager.adapter?.count ?: 0) >= 2 }
        val next = (pager.adapter as torladex.QuameBexAdapter).getItem(1).requireArguments()
        // The viewer names a brochure by its content id, which the backend resolves like the id
        assertEquals("c-br-2001" to 2, next.getString("new_id") to next.getInt("page"))

        // Scrolled to its last page, the first brochure preloads the next one of the queue
        val viewerPage = pager.adapter!!.instantiateItem(pager, 0) as QuameBexFragment2
        var list: RecyclerView? = null
        awaitOnMainLooper {
            list = viewerPage.childFragmentManager.fragments.filterIsInstance<BrochureFragment>().firstOrNull()?.view as? RecyclerView
            (list?.adapter?.itemCount ?: 0) > 0
        }
        drag(list!!, 3_000)
        val toolbar = viewerPage.requireView().findViewById<Toolbar>(R.id.quame_bex_top_toolbar)!!
        assertEquals("brochure(br-2001)", toolbar.tag)

        pager.currentItem = 1
        awaitOnMainLooper { pager.adapter!!.count >= 3 }
        assertEquals("c-br-3001", (pager.adapter as torladex.QuameBexAdapter).getItem(2).requireArguments().getString("new_id"))
    }

    /**
     * Opened from the Categories tab, a brochure's drawn next-brochure control (the default layout's
     * action button above the sheet's header, the next button of the vertical one) and a drag up
     * past the last page move the viewer on to the queue's next brochure (the end area's title right
     * of its thumbnail, dark on white), which shows and is tracked as viewed. A drag up after a
     * blocked sideways swipe scrolls the page; the sheet's logo and a drag on its header open and
     * close it, its texts read dark; a brochure without a queue has no end area and stays open.
     */
    @Test
    fun theNextBrochureControlsGoOnToTheQueuesNextBrochure() {
        val koin = GlobalContext.get()
        val categories = koin.get<CategoriesViewModel>().apply { loadCategories(reload = true) }
        awaitOnMainLooper { categories.categories.value is Resource.Success }
        val items = (categories.categories.value as Resource.Success).data
        fun open(intent: Intent, vertical: Boolean): BrochureViewPager {
            koin.get<OrientationModeWriter>().setOrientationMode(if (vertical) Orientation.Vertical else Orientation.Horizontal)
            val pager = Robolectric.buildActivity(BrochureActivity::class.java, intent).setup().get().findViewById<BrochureViewPager>(R.id.view_pager)!!
            awaitOnMainLooper { !title(pager, 0).isNullOrEmpty() }
            return pager
        }
        fun goneOnTo(pager: BrochureViewPager, position: Int, id: String, title: String) {
            awaitOnMainLooper { pager.currentItem == position && title(pager, position) == title && viewed(id) }
            assertEquals(listOf(position, title, true), listOf(pager.currentItem, title(pager, position), viewed(id)))
        }
        for ((id, next, vertical) in listOf(Triple("c-br-1001", "Getränke-Spezial", false), Triple("c-br-3001", "Wochenangebote", true))) {
            val card = items.filterIsInstance<CategoryItemState.CategoryBrochureState>().first { it.brochureId.stringId == id }
            categories.openBrochure(card, items.indexOf(card), "")
            shadowOf(Looper.getMainLooper()).idle()
            val pager = open(shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity, vertical)
            val page = viewerPage(pager, 0).requireView()
            if (vertical) {
                val button = (page.findViewById<ViewGroup>(R.id.brochure_next_button)!!.getChildAt(0) as ViewGroup).getChildAt(0) as ViewRootForTest
                button.semanticsOwner.getAllSemanticsNodes(mergingEnabled = true).single { SemanticsActions.OnClick in it.config }
                    .config[SemanticsActions.OnClick].action!!.invoke()
            } else {
                val list = pages(pager, 0)
                drag(list, -300f, -200f, from = 100f)
                val scrolled = list.computeVerticalScrollOffset()
                drag(list, 0f, -460f)
                assertEquals(0 to 0, pager.currentItem to pager.scrollX)
                assertTrue(list.computeVerticalScrollOffset() > scrolled)
                // After the sheet's hint its header stays on screen; its logo opens it with the offers and closes it.
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3))
                val sheet = BottomSheetBehavior.from(page.findViewById<View>(R.id.brochure_bottom_sheet)!!)
                val offers = page.findViewById<View>(R.id.offers_container)!!
                val states = (1..2).map { drag(page.findViewById(R.id.bottom_sheet_publisher_logo)!!, 0f, 0f); sheet.state to offers.getGlobalVisibleRect(Rect()) }
                assertEquals(listOf(BottomSheetBehavior.STATE_EXPANDED to true, BottomSheetBehavior.STATE_COLLAPSED to false), states)
                // Its texts read dark on its white, and a drag on its header opens and closes it,
                // except while the page overview is on the child back stack.
                val dark = listOf(R.id.bottom_sheet_next_brochure, R.id.offers_container, R.id.similar_brochures_container, R.id.store_finder_container)
                    .map { texts(page.findViewById(it)!!).let { rows -> rows.isNotEmpty() && rows.all { row -> Color.luminance(row.currentTextColor) < 0.5f } } }
                assertEquals(listOf(true, true, true, true), dark)
                val header = page.findViewById<View>(R.id.bottom_sheet_next_brochure)!!
                assertEquals(listOf(BottomSheetBehavior.STATE_EXPANDED, BottomSheetBehavior.STATE_COLLAPSED), listOf(-220f, 220f).map { drag(header, 0f, it); sheet.state })
                page.findViewById<Toolbar>(R.id.quame_bex_top_toolbar)!!.menu.performIdentifierAction(R.id.menu_action_search, 0)
                shadowOf(Looper.getMainLooper()).idle()
                drag(header, 0f, -220f)
                assertEquals(BottomSheetBehavior.STATE_COLLAPSED, sheet.state)
                viewerPage(pager, 0).childFragmentManager.popBackStackImmediate()
                // The drawn action button lies above the header, and a tap on it goes on.
                val button = page.findViewById<View>(R.id.action_button)!!
                val (drawn, under) = listOf(button, page.findViewById(R.id.brochure_bottom_sheet)!!).map { Rect().also { area -> it.getGlobalVisibleRect(area) } }
                assertTrue("$drawn $under", drawn.bottom <= under.top)
                drag(button, 0f, 0f)
            }
            goneOnTo(pager, 1, if (vertical) "c-br-1001" else "c-br-1002", next)
            // Dragged up past its last page, the next page shows the next brochure's container and,
            // at rest on the whole end area, goes on to it.
            awaitOnMainLooper { pager.adapter!!.count >= 3 }
            val container = viewerPage(pager, 1).requireView().findViewById<View>(R.id.infinite_scroll_to_next_brochure_container)!!
            val list = pages(pager, 1)
            while (!container.isShown && list.canScrollVertically(1)) drag(list, 0f, -list.height / 4f)
            val (afterNext, afterNextTitle) = if (vertical) "c-br-1002" to "Getränke-Spezial" else "c-br-2001" to "Garten-Saisonstart"
            // Its title lies right of the thumbnail and reads dark on the container's white.
            val endTitle = container.findViewById<TextView>(R.id.brochure_title)!!
            assertEquals(
                listOf(true, afterNextTitle, true, true),
                listOf(container.isShown, endTitle.text.toString(), endTitle.left >= container.findViewById<View>(R.id.brochure_thumbnail)!!.right, Color.luminance(endTitle.currentTextColor) < 0.5f),
            )
            repeat(4) { if (pager.currentItem == 1) drag(list, 0f, -list.height / 4f) }
            goneOnTo(pager, 2, afterNext, afterNextTitle)
            assertTrue(backend.stub.receivedBatches.any { "\"infinite_scroll\"" in it.second })
        }

        val pager = open(Intent(RuntimeEnvironment.getApplication(), BrochureActivity::class.java).putExtra("new_id", "br-1001"), false)
        val list = pages(pager, 0)
        repeat(8) { if (list.canScrollVertically(1)) drag(list, 0f, -list.height / 2f) }
        assertEquals(0 to list.adapter!!.itemCount - 1, pager.currentItem to (list.layoutManager as LinearLayoutManager).findLastVisibleItemPosition())
        assertTrue(list.computeVerticalScrollOffset() > 0 && !list.canScrollVertically(1) && list.getChildAt(list.childCount - 1) !is InfiniteScrollView)
        viewerPage(pager, 0).requireView().findViewById<View>(R.id.action_button)!!.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertFalse((pager.context as BrochureActivity).isFinishing)
    }

    private fun viewerPage(pager: BrochureViewPager, position: Int) = pager.adapter!!.instantiateItem(pager, position) as QuameBexFragment2

    private fun pages(pager: BrochureViewPager, position: Int) =
        viewerPage(pager, position).childFragmentManager.fragments.filterIsInstance<BrochureFragment>().single().requireView() as RecyclerView

    private fun title(pager: BrochureViewPager, position: Int) = if ((pager.adapter?.count ?: 0) <= position) null else
        viewerPage(pager, position).view?.findViewById<Toolbar>(R.id.quame_bex_top_toolbar)?.title?.toString()

    private fun viewed(id: String) = backend.stub.receivedBatches.any { "quame_bex_view_event" in it.first && "\"brochureId\":\"$id\"" in it.second }

    /** A drag of [dx], [dy] pixels from [from] pixels right of the middle of [view], through the window as a finger's. */
    private fun drag(view: View, dx: Float, dy: Float, from: Float = 0f) {
        val area = Rect().also { view.getGlobalVisibleRect(it) }
        val (x, y) = area.exactCenterX() + from to area.exactCenterY()
        val time = SystemClock.uptimeMillis()
        val window = view.rootView
        window.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, x, y, 0))
        (1..10).forEach { window.dispatchTouchEvent(MotionEvent.obtain(time, time + it * 10L, MotionEvent.ACTION_MOVE, x + dx * it / 10, y + dy * it / 10, 0)) }
        window.dispatchTouchEvent(MotionEvent.obtain(time, time + 1_100, MotionEvent.ACTION_MOVE, x + dx, y + dy, 0))
        window.dispatchTouchEvent(MotionEvent.obtain(time, time + 1_110, MotionEvent.ACTION_UP, x + dx, y + dy, 0))
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500))
    }

    @Test
    fun nextButtonStateAndQueueFormat() {
        val repository = GlobalContext.get().get<BrochureRepository>()
        fun state(queue: NextBrochuresQueue?) =
            runBlocking { repository.loadBrochure("br-1001", Placement.DEFAULT, queue, this).getOrThrow().third }

        assertEquals(BrochureQueueState.Available(NextBrochuresAvailability.Counted(2)), state(parseQueue("br-2001*2|br-3001*1,favorites")))
        assertEquals(BrochureQueueState.Available(NextBrochuresAvailability.Label("Technikhaus")), state(parseQueue("br-3001*1,categories")))
        assertEquals(BrochureQueueState.Finished(FinishAction.RemainingUnreadCount), state(parseQueue(",favorites")))
        assertEquals(BrochureQueueState.Finished(FinishAction.BackToOverview), state(null))

        assertEquals("a*3|b*1,push", parseQueue("a*3|b*1,push")!!.formatQueue())
        assertNull(parseQueue("a*x,push"))
        assertNull(parseQueue("a*1,unknown"))
        assertNull(parseQueue("a*1"))
    }

    companion object {
        @ClassRule
        @JvmField
        val backend = TestBackend()
    }
}
