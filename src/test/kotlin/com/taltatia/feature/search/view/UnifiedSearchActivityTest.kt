package com.taltatia.feature.search.view

import android.os.Looper
import app.brochure.SearchDestination
import com.taltatia.kaufda.KaufdaApplication
import com.taltatia.navigation.NavigationAnimation
import com.taltatia.navigation.NavigationController
import kotlinx.coroutines.DelicateCoroutinesApi
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import searchres.ResIds
import searchtracking.EventSource
import searchtracking.EventType
import searchtracking.SearchEvent
import tracking.TrackingEventNotifier
import org.junit.ClassRule
import backend.TestBackend

/**
 * A37: a search opened from a deeplink comes to the unified search activity, which tracks it as a
 * predefined deeplink search and shows the results screen for the query, which opens the intro to
 * the new search (B5).
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = KaufdaApplication::class)
class UnifiedSearchActivityTest {

    @After
    fun tearDown() = stopKoin()

    @OptIn(DelicateCoroutinesApi::class)
    @Test
    fun showsTheSearchAndTracksItsDeeplink() {
        val koin = GlobalContext.get()
        val tracked = mutableListOf<Any>()
        val job = GlobalScope.launch(Dispatchers.Main.immediate) { koin.get<TrackingEventNotifier>().events.collect { tracked += it } }
        koin.get<NavigationController>().navigate(
            SearchDestination("kaffee", false, "search/kaffee"), SearchDestination::class.java, null, null, NavigationAnimation.DEFAULT,
        )
        val intent = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
        assertEquals(UnifiedSearchActivity::class.java.name, intent.component?.className)

        val activity = Robolectric.buildActivity(UnifiedSearchActivity::class.java, intent).setup().get()
        val fragment = activity.supportFragmentManager.findFragmentById(ResIds.searchFragmentContainer)
        assertTrue(fragment is UnifiedSearchComposeFragment)
        assertEquals("kaffee", fragment!!.requireArguments().getString("searchQueryParam"))
        shadowOf(Looper.getMainLooper()).idle()
        val event = tracked.filterIsInstance<SearchEvent>().single()
        assertEquals(listOf("kaffee", EventSource.PREDEFINED, EventType.DEEPLINK), listOf(event.query, event.source, event.type))
        assertTrue(event.origin, event.origin.endsWith("://search/kaffee"))
        // B5: the screen opens the intro to the new search.
        val intro = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
        assertEquals("app.search.ui.IntroBottomSheetDialogFragment", intro?.getStringExtra(NavigationController.EXTRA_FRAGMENT_CLASS))

        job.cancel()
    }

    companion object {
        @ClassRule
        @JvmField
        val backend = TestBackend()
    }
}
