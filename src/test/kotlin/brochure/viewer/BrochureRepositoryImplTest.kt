/*
 * Checks the brochure repository from the application's Koin graph against the TestBackend class
 * rule in the companion object. The test loads brochure br-1001 in one blocking call and checks
 * its pages and offers. It then fires click tracking and waits for the result in the clippings, so
 * each later expectation is polled through awaitClippings rather than read once. The clicks and
 * the polls use the same brochure id, so fetchClippings sees what the clicks changed.
 */
package brochure.viewer

import android.os.Looper
import app.brochure7.BrochureId
import app.brochure7.OfferContext
import app.brochure7.OfferId
import app.brochure7.Placement
import com.taltatia.kaufda.KaufdaApplication
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.junit.ClassRule
import backend.TestBackend

/**
 * The viewer repository of the app's Koin graph loads a brochure's pages with their offers
 * and the shopping-list clippings from the backend stand-in; a click on a page offer clips
 * it to the shopping list, the unclip removes it again.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = KaufdaApplication::class)
class BrochureRepositoryImplTest {

    /**
     * Koin is started by the application the runner creates, since GlobalContext is read here
     * without any startKoin. Stopping it after each test lets the next test's application start it
     * afresh.
     */
    @After
    fun tearDown() = stopKoin()

    @Test
    fun loadsPagesOffersAndClipsAnOffer() {
        val repository = GlobalContext.get().get<BrochureRepository>()
        // runBlocking passes its own scope as the last argument, and it does not return until the
        // coroutines started in that scope have finished. The third part of the result is not
        // used.
        val (brochure, clippings, _) = runBlocking {
            repository.loadBrochure("br-1001", Placement.DEFAULT, null, this).getOrThrow()
        }
        assertEquals(4, brochure.pages.size)
        // The offer ids are sorted before the comparison, so the check does not depend on the
        // order in which the page lists its offers.
        assertEquals(listOf("of-1", "of-2"), brochure.pages[0].offers.map { it.offerContext.offerId.stringId }.sorted())
        assertTrue(brochure.pages[0].zoomImageUrl.isNotEmpty())
        assertTrue(clippings.isEmpty())

        val offer = OfferContext(OfferId("of-1"), BrochureId("br-1001"), 1)
        repository.trackOfferClick(offer)
        // The clipping shows up later, so the list is polled until it is no longer empty.
        assertEquals(listOf("of-1"), awaitClippings(repository) { it.isNotEmpty() })

        repository.trackPublisherClick(offer, "pub-frischmarkt")
        assertEquals(emptyList<String>(), awaitClippings(repository) { it.isEmpty() })
    }

    /**
     * Polls the clippings of br-1001 until done accepts them or five seconds have passed, and
     * returns the last list either way. On a timeout the caller's assertEquals then fails and
     * shows the actual ids. Between polls it idles the Robolectric main looper, so that
     * main-thread work the repository has queued can run, and sleeps 50 ms.
     */
    private fun awaitClippings(repository: BrochureRepository, done: (List<String>) -> Boolean): List<String> {
        val deadline = System.currentTimeMillis() + 5_000
        while (true) {
            val ids = runBlocking { repository.fetchClippings("br-1001", "Frischmarkt").getOrThrow() }
                .map { it.offerContext.offerId.stringId }
            if (done(ids) || System.currentTimeMillis() > deadline) return ids
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(50)
        }
    }

    companion object {
        @ClassRule
        @JvmField
        val backend = TestBackend()
    }
}
