/*
 * Collects the app's TrackingEventNotifier events into a thread-safe list on an Unconfined scope,
 * started before the view model is obtained. The test then feeds StoriesViewModel five events in
 * order. It polls until StoriesClosed is tracked and cancels the collector. Finally it checks
 * SeenSnippetStore and that exactly four story-related events were tracked.
 */
package stories

import android.os.Looper
import app.brochure7.BrochureAction
import app.stories.StoriesViewModel
import app.tracking.events.TrackingEvent
import com.taltatia.kaufda.KaufdaApplication
import domain.Snippet
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import model.IdMapper
import model.StoryIdMapper
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import stories.model.StoryEvent
import stories.tracking.StoriesTracker
import tracking.TrackingEventNotifier
import java.util.concurrent.CopyOnWriteArrayList
import org.junit.ClassRule
import backend.TestBackend

/**
 * The story viewer's view model (from the app's Koin graph) keeps a seen snippet across
 * starts and reports the viewer's taps, seen snippets and closing to the app's tracking; events
 * such as a dismiss are not reported.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = KaufdaApplication::class)
class StoryHandlersTest {

    @After
    fun tearDown() = stopKoin()

    @Test
    fun marksSeenSnippetsAndTracksTheViewer() {
        val koin = GlobalContext.get()
        // CopyOnWriteArrayList, because events can be appended from another thread while this
        // thread polls and filters.
        val tracked = CopyOnWriteArrayList<Any>()
        val collector = CoroutineScope(Dispatchers.Unconfined)
        // The collector subscribes before any event is sent; Unconfined starts the collect
        // immediately on this thread.
        collector.launch { koin.get<TrackingEventNotifier>().events.collect { tracked += it } }
        val viewModel = koin.get<StoriesViewModel>()

        // Only this snippet is sent as seen; s-1-b appears only in Hold and must stay unseen.
        viewModel.onEvent(StoryEvent.SnippetSeen(Snippet(IdMapper("s-1-a"), StoryIdMapper("s-1"), seen = true)))
        viewModel.onEvent(StoryEvent.ClickCta("s-1", "s-1-a"))
        viewModel.onEvent(StoryEvent.Hold("s-1", "s-1-b"))
        viewModel.onEvent(StoryEvent.Dismiss)
        viewModel.onEvent(StoryEvent.Closed)
        val deadline = System.currentTimeMillis() + 5_000
        // StoriesClosed comes from the last event sent, so its arrival ends the wait; 5 seconds is
        // the cap.
        while (tracked.none { it is StoriesTracker.StoriesClosed } && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(50)
        }
        // Cancelled so collection stops before Koin is torn down.
        collector.cancel()

        val store = koin.get<SeenSnippetStore>()
        assertTrue(store.isSeen(IdMapper("s-1-a")))
        assertFalse(store.isSeen(IdMapper("s-1-b")))
        val stories = tracked.filter { it is TrackingEvent || it is StoriesTracker.SnippetSeen || it is StoriesTracker.StoriesClosed }
        // The four are SnippetSeen, the two TrackingEvents for the CTA tap and the hold, and
        // StoriesClosed; Dismiss adds none.
        assertEquals(4, stories.size)
        assertTrue(stories.containsAll(listOf(
            StoriesTracker.SnippetSeen("s-1", "s-1-a"),
            TrackingEvent("s-1", "s-1-a", BrochureAction.ClickCtaButton),
            TrackingEvent("s-1", "s-1-b", BrochureAction.Hold),
        )))
    }

    companion object {
        @ClassRule
        @JvmField
        val backend = TestBackend()
    }
}
