/*
 * Checks that NavigationController starts an activity for a matched url and for launch params, and
 * carries the url, the params and the animation in the intent's extras. Each test gets a new graph
 * with one route that maps the path moreaboutsearch to MoreAboutSearchParams and to
 * MoreAboutSearchScreen. The last test covers the tracking notifier and Logger, reading the
 * Android log through ShadowLog, which setUp clears so that earlier messages cannot satisfy the
 * checks.
 */
package com.taltatia.navigation

import android.app.Activity
import android.app.Application
import android.util.Log
import app.brochure.MoreAboutSearchParams
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.async
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import logging.Logger
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLog
import tracking.EmptyTrackingEvent
import tracking.TrackingEventNotifierImpl

@RunWith(RobolectricTestRunner::class)
class NavigationControllerTest {

    /** The screen the test route opens. */
    class MoreAboutSearchScreen : Activity()

    /** The "moreaboutsearch" route, as the route classes describe it. */
    private val moreAboutSearchRoute = object : NavigationGraph.Route {
        /**
         * matchEntire needs the whole path to match, so moreaboutsearch/x or any other path gives
         * null and no route.
         */
        override fun match(parsedUrl: ParsedURL): MatchResult? = Regex("moreaboutsearch").matchEntire(parsedUrl.path)
    }

    private lateinit var application: Application
    private lateinit var navigationController: NavigationController

    @Before
    fun setUp() {
        ShadowLog.clear()
        application = RuntimeEnvironment.getApplication()
        val graph = NavigationGraph()
        // The lambda maps any matched url to the same MoreAboutSearchParams object.
        graph.register(
            moreAboutSearchRoute,
            { _: ParsedURL -> MoreAboutSearchParams },
            DeeplinkNavigation.ActivityTarget(MoreAboutSearchScreen::class.java),
        )
        navigationController = NavigationController(application, graph)
    }

    @Test
    fun opensTheScreenOfARoute() {
        // The query is not part of the matched path, since the route only accepts moreaboutsearch,
        // yet the full url with its query ends up in the URL extra.
        assertTrue(navigationController.navigateTo("moreaboutsearch?source=test"))

        val intent = shadowOf(application).nextStartedActivity
        assertEquals(MoreAboutSearchScreen::class.java.name, intent.component?.className)
        assertEquals("moreaboutsearch?source=test", intent.getStringExtra(NavigationController.EXTRA_URL))
        intent.setExtrasClassLoader(javaClass.classLoader)
        // assertSame means the extra holds the very MoreAboutSearchParams instance, not only an
        // equal one.
        assertSame(MoreAboutSearchParams, intent.getParcelableExtra<MoreAboutSearchParams>(NavigationController.EXTRA_LAUNCH_PARAMS))

        // A path that no route matches returns false.
        assertFalse(navigationController.navigateTo("nowhere"))
    }

    @Test
    fun opensTheScreenOfLaunchParamsWithItsAnimation() {
        // Navigating by params and their class, with no url, reaches the same screen.
        val opened = navigationController.navigate(
            MoreAboutSearchParams,
            MoreAboutSearchParams::class.java,
            null,
            null,
            NavigationAnimation.FADE,
        )

        assertTrue(opened)
        val intent = shadowOf(application).nextStartedActivity
        assertEquals(MoreAboutSearchScreen::class.java.name, intent.component?.className)
        // FADE is stored as the pop animations, fade_in for enter and fade_out for exit.
        assertEquals(android.R.anim.fade_in, intent.getIntExtra(NavigationController.EXTRA_POP_ENTER, 0))
        assertEquals(android.R.anim.fade_out, intent.getIntExtra(NavigationController.EXTRA_POP_EXIT, 0))
    }

    @Test
    fun theNotifierHandsAnEventToTheTrackersAndTheLoggerWritesIt() = runBlocking {
        val notifier = TrackingEventNotifierImpl()
        val event = EmptyTrackingEvent()

        // UNDISPATCHED runs the collector up to its first suspension right away, so it already
        // waits on events when track is called and cannot miss the event.
        val received = async(start = CoroutineStart.UNDISPATCHED) { notifier.events.first() }
        notifier.track(event)

        assertSame(event, received.await())
        // Tracking also writes a debug line under the tag Kaufda.
        assertTrue(
            ShadowLog.getLogsForTag("Kaufda").any { it.type == Log.DEBUG && it.msg.startsWith("Tracking event: ") },
        )

        // The entry is written by log(), at error level under the same tag.
        Logger.error(IllegalStateException("boom"), "Could not track").log()
        assertTrue(ShadowLog.getLogsForTag("Kaufda").any { it.type == Log.ERROR && it.msg.startsWith("Could not track") })
    }
}
