/*
 * Runs the unified search through the application's Koin graph and TestBackend. One test follows a
 * deeplink search to its tracking event, its intro and its sort sheet. The other checks which
 * brochures are recommended for a query with no results at two stored locations. Screen content is
 * read from Compose semantics: texts finds each AbstractComposeView under a decor view, lays it
 * out, and collects the text of every semantics node. Work that finishes later is waited for with
 * awaitOnMainLooper rather than a fixed number of looper idles.
 */
package com.taltatia.feature.search.view

import android.app.Activity
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.AbstractComposeView
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getAllSemanticsNodes
import androidx.compose.ui.semantics.getOrNull
import app.brochure7.FavoriteSourceId
import app.brochure7.SourceType
import app.location.SetManualUserLocationUseCase
import backend.awaitOnMainLooper
import favorites.usecase.AddFavoriteUseCase
import kotlinx.coroutines.runBlocking
import location.UserLocation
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
import org.junit.Assert.assertFalse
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
import org.robolectric.shadows.ShadowDialog
import catalog.SortType
import com.taltatia.kaufda.R
import strings.StringRes
import org.koin.androidx.viewmodel.ext.android.getViewModel
import search.viewmodel.SearchViewModel
import searchmodel.FilterChipStateMapper.FilterChipType
import searchmodel.SearchViewEvent
import searchres.ResIds
import searchtracking.EventSource
import searchtracking.EventType
import searchtracking.SearchEvent
import tracking.TrackingEventNotifier
import org.junit.ClassRule
import backend.TestBackend

/**
 * A search opened from a deeplink comes to the unified search activity, which tracks it as a
 * predefined deeplink search and shows the results screen for the query, which opens the intro to
 * the new search and, with the location known, a sort sheet without the hint for a missing one.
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
        // The collector starts before the navigation and runs on Main.immediate, so it already
        // receives events sent while the activity is being set up. It lives in GlobalScope and is
        // therefore cancelled by hand at the end.
        val job = GlobalScope.launch(Dispatchers.Main.immediate) { koin.get<TrackingEventNotifier>().events.collect { tracked += it } }
        koin.get<NavigationController>().navigate(
            SearchDestination("kaffee", false, "search/kaffee"), SearchDestination::class.java, null, null, NavigationAnimation.DEFAULT,
        )
        // Navigation only records the intent; its target must be the unified search activity.
        val intent = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
        assertEquals(UnifiedSearchActivity::class.java.name, intent.component?.className)

        val activity = Robolectric.buildActivity(UnifiedSearchActivity::class.java, intent).setup().get()
        val fragment = activity.supportFragmentManager.findFragmentById(ResIds.searchFragmentContainer)
        assertTrue(fragment is UnifiedSearchComposeFragment)
        assertEquals("kaffee", fragment!!.requireArguments().getString("searchQueryParam"))
        shadowOf(Looper.getMainLooper()).idle()
        // Exactly one SearchEvent must have been tracked once the looper has run. Its origin must
        // end in the deeplink path after a scheme separator; the origin itself is the failure
        // message.
        val event = tracked.filterIsInstance<SearchEvent>().single()
        assertEquals(listOf("kaffee", EventSource.PREDEFINED, EventType.DEEPLINK), listOf(event.query, event.source, event.type))
        assertTrue(event.origin, event.origin.endsWith("://search/kaffee"))
        // The screen opens the intro to the new search.
        val intro = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
        // The intro is started as a fragment host, and the extra names the sheet's class.
        assertEquals("app.search.ui.IntroBottomSheetDialogFragment", intro?.getStringExtra(NavigationController.EXTRA_FRAGMENT_CLASS))

        // The sort sheet asks for the location only when the search has none.
        fragment.getViewModel<SearchViewModel>().sendEvent(SearchViewEvent.FilterChipInComposeClicked(FilterChipType.NearbyFilterChip(SortType.NEARBY)))
        awaitOnMainLooper(10_000) { ShadowDialog.getLatestDialog() != null }
        // The sheet's texts are read from the latest dialog's window. The full list is the failure
        // message of both checks.
        val sheet = texts(ShadowDialog.getLatestDialog().window!!.decorView)
        assertTrue(sheet.toString(), activity.getString(StringRes.sortNearby) in sheet)
        assertFalse(sheet.toString(), activity.getString(R.string.search_no_location_hint) in sheet)
        // Cancels the GlobalScope collector, which would otherwise outlive the test.
        job.cancel()
    }

    /**
     * An empty result recommends the brochures of the user's favorites near the stored location
     * (there is no device fix), with the information center link.
     */
    @Test
    @Config(qualifiers = "h1500dp")
    fun anEmptyResultRecommendsBrochuresNearTheStoredLocation() {
        val koin = GlobalContext.get()
        // Both publishers are followed, and each call is confirmed with getOrThrow before the
        // search is opened.
        runBlocking {
            listOf("pub-frischmarkt", "pub-technikhaus").forEach {
                koin.get<AddFavoriteUseCase>().addFavorite(FavoriteSourceId(SourceType.PUBLISHER, it), "test").getOrThrow()
            }
        }
        koin.get<NavigationController>().navigate(
            SearchDestination("zzqxv", false, "search/zzqxv"), SearchDestination::class.java, null, null, NavigationAnimation.DEFAULT,
        )
        // The one recorded intent is reused to build a new activity for each location.
        val search = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
        // Only these brochure titles are compared, so other labels on the screen do not affect the
        // result.
        val titles = setOf("Wochenangebote", "Getränke-Spezial", "Garten-Saisonstart", "Technik-Deals")
        // Stores a manual location, builds a new search activity, and waits until one of the known
        // titles appears. It also requires the information center link to be shown, and returns
        // the known titles found on screen.
        fun recommendedAt(lat: Double, lng: Double): Set<String> {
            koin.get<SetManualUserLocationUseCase>().setLocation(UserLocation(lat, lng, UserLocation.Address("Test", null)))
            val activity = Robolectric.buildActivity(UnifiedSearchActivity::class.java, search).setup().get()
            awaitOnMainLooper(10_000) { texts(activity).any { it in titles } }
            val shown = texts(activity)
            // Runs what the layout queued, so that no compose work is left pending on the main looper
            shadowOf(Looper.getMainLooper()).idle()
            assertTrue(shown.toString(), activity.getString(resources.R.string.information_center) in shown)
            return shown.filter { it in titles }.toSet()
        }

        // Three of the four known titles are recommended at the first location. At the second
        // location Technik-Deals is no longer among them, and Garten-Saisonstart appears at
        // neither.
        assertEquals(setOf("Wochenangebote", "Getränke-Spezial", "Technik-Deals"), recommendedAt(52.5219, 13.4132))
        assertEquals(setOf("Wochenangebote", "Getränke-Spezial"), recommendedAt(53.5511, 9.935))
    }

    /** The texts shown by the activity's compose views, laid out first as the next frame would. */
    private fun texts(activity: Activity): List<String> = texts(activity.window.decorView)

    /**
     * measureAndLayoutForTest runs any pending measure and layout first, so nodes added since the
     * last frame are included. Merging is off, so each text node is read on its own. A node
     * without a Text property adds nothing, because orEmpty turns it into an empty list.
     */
    private fun texts(decorView: View): List<String> = composeViews(decorView).flatMap { view ->
        val root = view.getChildAt(0) as ViewRootForTest
        root.measureAndLayoutForTest()
        root.semanticsOwner.getAllSemanticsNodes(mergingEnabled = false)
            .flatMap { node -> node.config.getOrNull(SemanticsProperties.Text).orEmpty().map { it.text } }
    }

    /**
     * A depth-first walk that returns each compose view without going below it. The first child of
     * a compose view is the compose root that texts reads.
     */
    private fun composeViews(view: View): List<AbstractComposeView> = when (view) {
        is AbstractComposeView -> listOf(view)
        is ViewGroup -> (0 until view.childCount).flatMap { composeViews(view.getChildAt(it)) }
        else -> emptyList()
    }

    companion object {
        @ClassRule
        @JvmField
        val backend = TestBackend()
    }
}
