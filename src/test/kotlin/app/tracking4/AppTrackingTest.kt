/*
 * Runs the whole KaufdaApplication under Robolectric with its Koin graph and TestBackend. It
 * checks tracking mostly by what reaches the stub's received batches, which awaitEvent polls by
 * event name while driving the main looper, so background sends get time to finish. The other
 * tests check state on Koin singletons or only that calls and resolutions do not throw.
 */
package app.tracking4

import android.content.Intent
import android.os.Looper
import app.impression.Rectangle
import app.impression.TrackableView
import content.ContentImpression
import impression.ImpressionTracker
import org.robolectric.Shadows.shadowOf
import tracking.TrackingEventSource
import java.time.Duration
import android.net.Uri
import androidx.activity.ComponentActivity
import androidx.lifecycle.ProcessLifecycleOwner
import app.startup.AppInitializer
import app.tracking2.EventTracker
import app.tracking7.TrackingModule
import app.tracking8.AdjustDeeplinkChecker
import com.google.gson.JsonParser
import com.taltatia.kaufda.KaufdaApplication
import deeplink.AdjustDeeplinkStorage
import marketing.ThirdPartyMarketingTracker
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import session.SessionStore
import org.junit.ClassRule
import backend.TestBackend

/**
 * The tracking parts that the app's start joins: the activity lifecycle callbacks, the
 * stored Adjust deeplink check, the user-level event tracker, view impressions
 * and the tracking module's definitions.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = KaufdaApplication::class)
class AppTrackingTest {

    @After
    fun tearDown() {
        // The next test's application starts Koin again, and this lets it do so without finding a
        // started context.
        stopKoin()
    }

    @Test
    fun activityLifecycleReachesTheBatchEndpoint() {
        val koin = GlobalContext.get()
        // A VIEW intent with a kaufda link, so the resume also reports a deep link.
        val intent = Intent(Intent.ACTION_VIEW, Uri.parse("kaufda://brochure/b-1"))

        // Robolectric's setup() creates, starts and resumes the activity, and pause() then adds
        // the paused event.
        Robolectric.buildActivity(ComponentActivity::class.java, intent).setup().pause()

        // Events are looked up by name, so their order across batches does not matter.
        val deepLink = awaitEvent("deep_link_event")
        assertEquals("kaufda://brochure/b-1", deepLink.getAsJsonObject("properties")["deeplink"].asString)
        awaitEvent("activity_resumed_event")
        awaitEvent("activity_paused_event")
        // A session id and a positive last resume time show that the resume also reached
        // SessionStore and ThirdPartyMarketingTracker.
        assertNotNull(koin.get<SessionStore>().sessionId)
        assertTrue(koin.get<ThirdPartyMarketingTracker>().lastResumeAt > 0)
    }

    @Test
    fun adjustDeeplinkCountsOnlyWhenNotBlank() {
        val koin = GlobalContext.get()
        val checker = koin.get<AdjustDeeplinkChecker>()
        // A fresh app has no stored deeplink.
        assertFalse(checker.hasAdjustDeeplink())

        koin.get<AdjustDeeplinkStorage>().saveAdjustDeeplink("  ")
        // A whitespace-only value is saved but does not count.
        assertFalse(checker.hasAdjustDeeplink())

        koin.get<AdjustDeeplinkStorage>().saveAdjustDeeplink("kaufda://brochure/b-1")
        assertTrue(koin.get<AdjustDeeplinkChecker>().hasAdjustDeeplink())
    }

    @Test
    fun eventTrackerIdentifiesAndResetsTheUser() {
        val tracker = GlobalContext.get().get<EventTracker>()

        // The null value in the traits map is part of the input. The test passes if identify,
        // flush and reset run without throwing.
        tracker.identifyUser("user-1", mapOf("market" to "de", "plan" to null))
        tracker.flush()
        tracker.reset()
    }

    @Test
    fun aViewHalfSeenForASecondIsSentAsAnImpression() {
        // A visible rect of 100 by 50 is 5 000 of an area of 10 000, which is half the view in
        // sight.
        val view = object : TrackableView<TrackingEventSource> {
            @Deprecated("Use impressionId instead")
            override val impressionIdUnsafe = "article-1"
            override val trackingData: TrackingEventSource = ContentImpression("article-1", 2)
            override val debugInfo = emptyMap<String, String>()
            override val area = 10_000
            override val visibleRect = Rectangle(0, 0, 100, 50)
            override fun isVisible() = true
        }

        GlobalContext.get().get<ImpressionTracker>().track(view)

        // position comes from the second ContentImpression argument, 2.
        assertEquals(2, awaitEvent("content_impression").getAsJsonObject("properties")["position"].asInt)
    }

    @Test
    fun everyDefinitionOfTheTrackingModuleResolves() {
        val koin = GlobalContext.get()
        // single() requires exactly one TrackingModule among the initializers.
        val module = AppInitializer(koin, ProcessLifecycleOwner.get(), null).initializers.filterIsInstance<TrackingModule>().single().getModule()

        // Each bean definition is resolved by its primary type and qualifier, and the first one
        // Koin cannot build fails the test.
        module.mappings.values.map { it.beanDefinition }.forEach { koin.get<Any>(it.primaryType, it.qualifier) }
    }

    /** The first event named [name] that reached the backend stand-in in a batch. */
    private fun awaitEvent(name: String): com.google.gson.JsonObject {
        // Each round re-reads every batch received so far, so an event in an early batch is still
        // found, for up to ten seconds.
        val deadline = System.currentTimeMillis() + 10_000
        while (System.currentTimeMillis() < deadline) {
            backend.stub.receivedBatches.flatMap { JsonParser.parseString(it.second).asJsonArray }
                .map { it.asJsonObject }
                .firstOrNull { it["event_name"].asString == name }
                ?.let { return it }
            // idleFor advances the main-looper clock by 20 ms so posted and delayed work runs, and
            // the sleep gives background work real time.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))
            Thread.sleep(20)
        }
        // The message lists the first part of each received batch to show what did arrive.
        throw AssertionError("no $name sent; got ${backend.stub.receivedBatches.map { it.first }}")
    }

    companion object {
        @ClassRule
        @JvmField
        val backend = TestBackend()
    }
}
