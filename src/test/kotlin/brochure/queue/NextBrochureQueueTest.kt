package brochure.queue

import android.content.Intent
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

/**
 * A29: a viewer opened with a queue pages through the queue's brochures in order, each at its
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
