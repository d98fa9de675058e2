/*
 * Checks that the favorites count tracker, with two favorites written straight into the database,
 * reports an open event and then a count of 2 to a recording notifier. Koin starts with the
 * wishlist module and a brochure repository so the favorites use case can be resolved. The tracker
 * runs on its own IO scope, so the test polls the recorded list until two events arrive or five
 * seconds pass, then checks their order.
 */
package app.tracking8

import app.favorite.FavoritesDatabase
import app.favorite.model.FavoriteType
import app.api.BrochureRepository
import app.api.createBrochureApi
import de.jensklingenberg.ktorfit.ktorfit
import com.taltatia.model.formatting.TestPriceFormatter
import events.FavoritesCountEvent
import events.TrackingEventOpen
import favorites.usecase.ObserveSimpleFavoritesUseCase
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.android.ext.koin.androidContext
import org.koin.core.context.startKoin
import org.koin.core.context.stopKoin
import org.koin.dsl.module
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import tracking.TrackingEventNotifier
import wishlist.WishlistModule
import java.util.concurrent.CopyOnWriteArrayList

/** On app open the count of the favorites stored on the device follows the open event. */
@RunWith(RobolectricTestRunner::class)
class FavoritesCountTrackerTest {

    /**
     * Thread-safe list, because track is called from the tracker's IO coroutines while the test
     * thread reads it in the polling loop.
     */
    private val tracked = CopyOnWriteArrayList<Any>()
    private val notifier = object : TrackingEventNotifier {
        // Nothing is ever emitted on this flow; only calls to track are recorded.
        override val events: SharedFlow<Any> = MutableSharedFlow()
        override fun track(event: Any) {
            tracked += event
        }
    }

    @After
    fun tearDown() {
        // Koin is global, so it is stopped after each test to let the next test call startKoin
        // again without an already-started error.
        stopKoin()
    }

    @Test
    fun openEventThenTheFavoritesCount() = runBlocking {
        val koin = startKoin {
            androidContext(RuntimeEnvironment.getApplication())
            // No request is made: the count is read from the favorites database.
            val api = ktorfit { baseUrl("http://backend.test/") }.createBrochureApi()
            modules(module { single { BrochureRepository(api, TestPriceFormatter()) } }, WishlistModule().getModule())
        }.koin
        // Rows go in directly through the DAO, one PUBLISHER and one SEARCH favorite, so the count
        // the tracker reads is 2.
        val types = koin.get<FavoritesDatabase>().favoriteTypeValueDao()
        types.insert(FavoriteType(uuid = "fav-1", type = "PUBLISHER", value = "pub-frischmarkt", lat = 52.5, lng = 13.4))
        types.insert(FavoriteType(uuid = "fav-2", type = "SEARCH", value = "kaffee", lat = 52.5, lng = 13.4))

        FavoritesCountTracker(notifier, koin.get<ObserveSimpleFavoritesUseCase>(), CoroutineScope(Dispatchers.IO)).trackFavoritesCount()

        val deadline = System.currentTimeMillis() + 5_000
        // The tracker's scope is not the test's, so runBlocking does not wait for it. On timeout
        // the asserts below fail instead of hanging.
        while (tracked.size < 2 && System.currentTimeMillis() < deadline) Thread.sleep(20)
        assertTrue(tracked.first() is TrackingEventOpen)
        assertEquals(FavoritesCountEvent(2), tracked[1])
        // Rules out a third event having arrived by the time the loop ended.
        assertEquals(2, tracked.size)
    }
}
