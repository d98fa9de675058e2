package offer.detail

import analytics.brochure.BrochureOfferClippingChanged
import analytics.brochure.BrochureOfferClippingChanged.ClippingChangeType
import analytics.brochure.BrochureOfferEnter
import app.brochure7.BrochureId
import app.brochure7.OfferContext
import app.brochure7.OfferId
import app.brochure7.PublisherId
import clipping.Clipping.OfferClipping
import com.taltatia.kaufda.KaufdaApplication
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.async
import kotlinx.coroutines.flow.filterIsInstance
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.take
import kotlinx.coroutines.flow.toList
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import tracking.TrackingEventNotifier
import org.junit.ClassRule
import backend.TestBackend

/**
 * B43: from the offer details (the app's Koin graph, the backend stand-in), saving an offer puts it
 * on the shopping list and a second tap takes it off, each tracked; a tap on an offer is tracked
 * as entering it, with the offer's name and publisher from the backend.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = KaufdaApplication::class)
class OfferDetailActionsTest {

    @After
    fun tearDown() = stopKoin()

    private val context = OfferContext(OfferId("of-1"), BrochureId("br-1001"), 1)

    @Test
    fun savingTwiceClipsAndUnclipsTheOffer() = runBlocking {
        val koin = GlobalContext.get()
        val tracked = async(start = CoroutineStart.UNDISPATCHED) {
            koin.get<TrackingEventNotifier>().events.filterIsInstance<BrochureOfferClippingChanged>().take(2).toList()
        }
        val clipping = OfferClipping(
            PublisherId("pub-frischmarkt"), "Frischmarkt", context.brochureId, 1, null, false, false,
            0f, 0f, 0.5f, 0.5f, context.offerId, 2.49, 1.99, false, null, null, null,
        )
        val toggle = koin.get<ToggleOfferClip>()

        assertEquals(true, toggle.clipOffer("Bio-Äpfel", clipping, "engagement", "shelf", "shelf", 52.52, 13.41).getOrThrow())
        assertEquals(false, toggle.clipOffer("Bio-Äpfel", clipping, "engagement", "shelf", "shelf", 52.52, 13.41).getOrThrow())
        assertEquals(
            listOf(ClippingChangeType.Clipped, ClippingChangeType.Unclipped),
            withTimeout(10_000) { tracked.await() }.map { it.changeType },
        )
    }

    @Test
    fun aTapIsTrackedAsEnteringTheOffer() = runBlocking {
        val koin = GlobalContext.get()
        val tracked = async(start = CoroutineStart.UNDISPATCHED) {
            koin.get<TrackingEventNotifier>().events.filterIsInstance<BrochureOfferEnter>().first()
        }

        koin.get<OfferTapTracker>().trackOfferTap(context, "offer_details", "shelf", 52.52, 13.41, "engagement")

        val event = withTimeout(10_000) { tracked.await() }
        assertEquals(context, event.offerContext)
        assertEquals(PublisherId("pub-frischmarkt"), event.publisherId)
        assertEquals("Bio-Äpfel 1 kg", event.name)
    }

    companion object {
        @ClassRule
        @JvmField
        val backend = TestBackend()
    }
}
