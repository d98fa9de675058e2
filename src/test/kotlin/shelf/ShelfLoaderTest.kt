package shelf

import app.emptypage.EmptyPageBrochureItem
import app.sorting.SearchRequest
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
import settings.AppSettings
import shelfitems.BrochureItem
import org.junit.ClassRule
import backend.TestBackend

/**
 * The shelf brochures that screens without content of their own show, from the app's Koin
 * graph against the backend stand-in: only the shelf's brochures (standard and premium), tagged
 * with the sort order they were picked in, the given one or else the stored one.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = KaufdaApplication::class)
class ShelfLoaderTest {

    @After
    fun tearDown() = stopKoin()

    @Test
    fun loadsTheShelfBrochuresInTheGivenOrElseTheStoredSorting() {
        val koin = GlobalContext.get()
        val loader = koin.get<ShelfLoader>()

        val items = runBlocking { loader.fetchShelves(SearchRequest.NEW) }.getOrThrow().map { it as BrochureItem.BrochureContent }
        assertTrue(items.any { it.isPremium } && items.any { !it.isPremium })
        assertEquals(setOf("shelf_new"), items.map { it.region }.toSet())

        koin.get<AppSettings>().shelfPreferences.setSorting(SearchRequest.POPULAR)
        val stored = runBlocking { loader.fetchShelves() }.getOrThrow().map { it as BrochureItem.BrochureContent }
        assertEquals(setOf("shelf_popular"), stored.map { it.region }.toSet())
        val emptyPage = runBlocking { loader.load() }.getOrThrow()
        assertEquals(stored.map { EmptyPageBrochureItem.Brochure(it.contentId) }, emptyPage)
    }

    companion object {
        @ClassRule
        @JvmField
        val backend = TestBackend()
    }
}
