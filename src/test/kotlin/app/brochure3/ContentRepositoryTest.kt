/*
 * Each test takes the repository or fetcher from the Koin graph that KaufdaApplication starts
 * under Robolectric, calls its suspending methods inside runBlocking and checks ids and names
 * against the fixtures the TestBackend class rule serves. One backend serves the whole class. Koin
 * is stopped after every test, so each test gets a graph of its own. The locale test changes the
 * JVM-wide default locale and restores it in finally.
 */
package app.brochure3

import app.brochure6.NearbyBrochureFetcher
import app.brochure7.BrochureLegacyId
import brochure.BrochurePagePair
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
import org.robolectric.annotation.Config
import java.util.Locale
import org.junit.ClassRule
import backend.TestBackend

/**
 * The content API's brochure client of the app's Koin graph (pages, page previews, a store,
 * the publisher suggest, brochures by id) against the backend stand-in; the brochure near the
 * user's last location, and a failed result for a brochure the search does not find; coordinates
 * keep a decimal point under a German locale.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = KaufdaApplication::class)
class ContentRepositoryTest {

    /**
     * Robolectric starts the application anew for each test; clearing the global Koin context here
     * lets that start register its graph again instead of finding Koin already running.
     */
    @After
    fun tearDown() = stopKoin()

    @Test
    fun pagesStoresSuggestionsAndBrochuresComeFromTheContentApi() = runBlocking {
        // Resolved from the global context rather than built by hand, so the test goes through the
        // same wiring and configuration the app uses.
        val repository = GlobalContext.get().get<BrochureRepository>()

        val pages = repository.getBrochurePagesOf("br-1001")
        assertEquals(listOf(1, 2, 3, 4), pages.map { it.page })
        // The linkout ids are sorted before comparing, so the check does not depend on the order
        // the API lists them in.
        assertEquals(listOf("lo-of-1", "lo-of-2"), pages.first().linkouts.map { it.id.stringId }.sorted())
        assertEquals(2, repository.getBrochurePage("br-1001", 2).page)
        // Previews are requested by legacy id, but each result carries the content id (br-1001
        // comes back as c-br-1001) and keeps the order of the requested pages.
        val previews = repository.getBrochurePages(listOf(BrochurePagePair("br-1001", 1), BrochurePagePair("br-1001", 3)))
        assertEquals(listOf("c-br-1001" to 1, "c-br-1001" to 3), previews.map { it.brochureId.value to it.page })

        val store = repository.getBrochure("st-1")
        assertEquals("Frischmarkt Mitte", store.name)
        assertEquals("Frischmarkt", store.publisher?.name)
        // The store search by query and coordinates answers with publisher ids, not store ids.
        assertEquals(listOf("pub-frischmarkt"), repository.searchStores("frisch", 52.52, 13.41).map { it.id.stringId })

        // Two legacy ids go in and two brochures come back, in the same order.
        val brochures = repository.getNearbyBrochures(listOf(BrochureLegacyId("br-1001"), BrochureLegacyId("br-3001")), 52.52, 13.41)
        assertEquals(listOf("br-1001", "br-3001"), brochures.map { it.id.stringId })
    }

    @Test
    fun theBrochureNearTheUserIsFoundAndAnUnknownOneFails() = runBlocking {
        val fetcher = GlobalContext.get().get<NearbyBrochureFetcher>()

        // The fetcher returns a Result, and getOrThrow turns a failure into a test error; the
        // details hold both the legacy id and the content id.
        val details = fetcher.fetchBrochureNearUser("br-1001").getOrThrow()
        assertEquals("br-1001" to "c-br-1001", details.id.stringId to details.brochureId.value)
        // An id the backend does not know is reported inside the Result as NoSuchElementException
        // rather than thrown.
        assertTrue(fetcher.fetchBrochureNearUser("br-404").exceptionOrNull() is NoSuchElementException)
    }

    @Test
    fun coordinatesGoOutWithADecimalPointUnderAGermanLocale() = runBlocking {
        // Saved so finally can restore it, because Locale.setDefault changes the whole JVM and
        // would leak into later tests.
        val default = Locale.getDefault()
        // Under this locale, number formatting that uses the default locale writes 52.52 as 52,52;
        // the request must still carry a decimal point for the backend to match the brochure.
        Locale.setDefault(Locale.GERMANY)
        try {
            val repository = GlobalContext.get().get<BrochureRepository>()
            assertEquals(listOf("br-1001"), repository.getNearbyBrochures(listOf(BrochureLegacyId("br-1001")), 52.52, 13.41).map { it.id.stringId })
        } finally {
            Locale.setDefault(default)
        }
    }

    companion object {
        @ClassRule
        @JvmField
        val backend = TestBackend()
    }
}
