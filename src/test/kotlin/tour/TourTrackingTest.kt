/*
 * Exercises the feature tour's tracking and page building directly, without a Koin graph.
 * TourTutorialScreensTracking sends events to a TrackingEventNotifierImpl, whose events flow a
 * collector reads. TourPages.pageFor builds a page from a position and a screen type.
 */
package tour

import events.NavigationTrackingEvent
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.async
import kotlinx.coroutines.flow.filterIsInstance
import kotlinx.coroutines.flow.take
import kotlinx.coroutines.flow.toList
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import screen.FragmentScreen
import tracking.TrackingEventNotifierImpl
import viewer.TourSection

/**
 * The feature tour's pages as its tracking names them: search, favorites and shopping list
 * for positions 0 to 2, the caller's screen type on the page only, and no page past the third.
 */
@RunWith(RobolectricTestRunner::class)
class TourTrackingTest {

    @Test
    fun tourButtonTapsNameTheirPage() = runBlocking {
        val notifier = TrackingEventNotifierImpl()
        // Started UNDISPATCHED so that the collector is already collecting before the first click
        // is tracked; take(3) ends it after the three clicks below.
        val tracked = async(start = CoroutineStart.UNDISPATCHED) {
            notifier.events.filterIsInstance<NavigationTrackingEvent>().take(3).toList()
        }
        val tracking = TourTutorialScreensTracking(notifier)

        (0..2).forEach { tracking.trackTourButtonClicked(it) }

        assertEquals(
            listOf("feature_activation_search", "feature_activation_favorites", "feature_activation_sl"),
            tracked.await().map { it.screenName },
        )
    }

    @Test
    fun aPageTakesTheScreenTypeAndThereIsNoFourthPage() {
        val onboarding = TourPages.pageFor(2, FragmentScreen.ScreenType.ONBOARDING)
        assertEquals(FragmentScreen.ScreenType.ONBOARDING, onboarding.screenData.screenType)
        assertEquals(FragmentScreen.ScreenType.REGULAR, TourPages.pageFor(2, FragmentScreen.ScreenType.REGULAR).screenData.screenType)
        assertEquals(TourSection.SHOPPING_LIST, onboarding.screenModel.section)

        val thrown = runCatching { TourTutorialScreensTracking(TrackingEventNotifierImpl()).trackTourButtonClicked(3) }.exceptionOrNull()
        assertEquals(NotImplementedError::class, thrown!!::class)
    }
}
