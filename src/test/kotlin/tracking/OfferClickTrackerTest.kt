/*
 * Calls OfferClickTracker directly with a fresh TrackingEventNotifierImpl and compares the first
 * event on the notifier's events flow with the expected OfferImpressionEvent.
 */
package tracking

import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.async
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import tracking.offers.OfferClickTracker
import trackingevents.OfferImpressionEvent

/**
 * A click on an offer in a list reaches the trackers as one event that names the screen,
 * the feature, the offer's position and its third-party click URLs.
 */
@RunWith(RobolectricTestRunner::class)
class OfferClickTrackerTest {

    @Test
    fun aClickIsSentWithItsScreenFeatureAndPosition() = runBlocking {
        val notifier = TrackingEventNotifierImpl()
        // UNDISPATCHED subscribes to the flow before the click is tracked, so first() receives
        // this click's event; await below suspends until it arrives.
        val received = async(start = CoroutineStart.UNDISPATCHED) { notifier.events.first() }

        OfferClickTracker(notifier).trackBrochureClick(
            offerId = "of-1",
            brochureId = "br-1001",
            publisherId = "pub-frischmarkt",
            screenName = "shopping_planner",
            featureName = "suggested_offers",
            externalClickTrackingUrls = listOf(OfferItem("https://tracker.example/click")),
            index = 2,
        )

        // assertEquals uses the event's equals, so every argument passed to trackBrochureClick,
        // including position 2 and the click URL list, must arrive in the matching field.
        assertEquals(
            OfferImpressionEvent(
                screenName = "shopping_planner",
                offerId = "of-1",
                brochureId = "br-1001",
                publisherId = "pub-frischmarkt",
                featureName = "suggested_offers",
                index = 2,
                externalClickTrackingUrls = listOf(OfferItem("https://tracker.example/click")),
            ),
            received.await(),
        )
    }
}
