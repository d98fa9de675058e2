/*
 * After a retailer is followed, checks FavoritesViewModel from the app's Koin graph while the
 * TestBackend class rule serves data. Favorites are stored through AddFavoriteUseCase inside
 * runBlocking. Then the view model's brochures StateFlow is polled on the idled main looper until
 * a Success list arrives. The second test takes the view model from Koin again on each check after
 * reporting its items visible.
 */
package app.favorites

import android.os.Looper
import app.brochure7.FavoriteSourceId
import app.brochure7.SourceType
import app.favoritemodel.AdapterItem
import com.taltatia.kaufda.KaufdaApplication
import favorites.usecase.AddFavoriteUseCase
import kotlinx.coroutines.flow.StateFlow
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
import resource.Resource
import org.junit.ClassRule
import backend.TestBackend
import backend.awaitOnMainLooper

/**
 * After the user follows a retailer, the favorites feed's view model (from the app's Koin
 * graph) shows that retailer's row with its brochures from the backend stand-in; its brochures are
 * new until they have come into view once.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = KaufdaApplication::class)
class FavoritesViewModelTest {

    @After
    fun tearDown() = stopKoin()

    @Test
    fun showsTheFollowedRetailerWithItsBrochures() {
        val koin = GlobalContext.get()
        runBlocking {
            koin.get<AddFavoriteUseCase>().addFavorite(FavoriteSourceId(SourceType.PUBLISHER, "pub-frischmarkt"), "test").getOrThrow()
        }
        val viewModel = koin.get<FavoritesViewModel>()
        // Starts loading now that the favorite is stored.
        viewModel.refreshFavorites()

        // Polls for up to 10 seconds and stops at the first non-empty Success list; otherwise the
        // !! below throws.
        val deadline = System.currentTimeMillis() + 10_000
        while (viewModel.currentItems().isNullOrEmpty() && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(50)
        }
        val items = viewModel.currentItems()!!
        assertEquals(listOf("Frischmarkt"), items.filterIsInstance<AdapterItem.SectorItem>().map { it.title })
        // More than one item means brochures follow the sector row.
        assertTrue(items.size > 1)
        assertTrue(viewModel.getItems().isNotEmpty())
    }

    @Test
    fun followedRetailersBrochuresAreNewUntilScrolledIntoView() {
        val koin = GlobalContext.get()
        runBlocking {
            listOf("pub-frischmarkt", "pub-bauwelt").forEach {
                koin.get<AddFavoriteUseCase>().addFavorite(FavoriteSourceId(SourceType.PUBLISHER, it), "test").getOrThrow()
            }
        }
        // open() fetches the view model from Koin and waits until its list is non-empty.
        fun open() = koin.get<FavoritesViewModel>()
            .also { viewModel -> awaitOnMainLooper { !viewModel.currentItems().isNullOrEmpty() } }
        fun FavoritesViewModel.rows() = currentItems()!!.filterIsInstance<AdapterItem.SectorItem>()

        val first = open()
        // No row is seen before any item has been reported visible.
        assertEquals(listOf(false, false), first.rows().map { it.isSeen })

        // Reports every item from index 0 to the last as visible.
        first.onVisibleItemsChanged(0, first.currentItems()!!.lastIndex)
        // Marking is asynchronous, so this waits until a newly fetched view model shows every row
        // seen.
        awaitOnMainLooper { open().rows().all { it.isSeen } }
        assertEquals(listOf(true, true), open().rows().map { it.isSeen })
    }

    @Suppress("UNCHECKED_CAST")
    private fun FavoritesViewModel.currentItems(): List<AdapterItem>? =
        ((brochures as StateFlow<Resource<List<AdapterItem>>>).value as? Resource.Success)?.data

    companion object {
        @ClassRule
        @JvmField
        val backend = TestBackend()
    }
}
