/*
 * Runs one favorite through add, check, observe, list and remove against a local backend server,
 * using the real use cases resolved from Koin. setUp first starts a new server, then publishes its
 * base URL as a system property, then starts a Koin graph that combines host bindings with the
 * network, wishlist, location and settings modules. tearDown undoes these three steps in reverse
 * order. The tracking notifier is bound to a recorder, so the test can read the events the add
 * produced.
 */
package favorites.usecase

import app.brochure7.FavoriteSourceId
import app.brochure7.SourceType
import app.favorites2.FavoriteShelfRequest
import appinfo.AppInfo
import appinfo.AppInfoFactory
import backend.BackendStub
import com.taltatia.model.formatting.PriceFormatter
import com.taltatia.network.NetworkModule
import config.AppConfig
import config.AppScheme
import device.DeviceUtilsImpl
import favoritetracking.FavoriteTrackingEvent
import installation.AppIdentityProvider
import installation.InstallationIdProvider
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import language.SupportedLanguage
import location.LocationModule
import location.UserLocation
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.android.ext.koin.androidContext
import org.koin.core.context.GlobalContext
import org.koin.core.context.startKoin
import org.koin.core.context.stopKoin
import org.koin.dsl.module
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import priceformat.DefaultPriceFormatter
import settings.SettingsModule
import tracking.TrackingEventNotifier
import usecase.RemoveFavoriteUseCase
import wishlist.WishlistModule

/**
 * Adds, checks, lists and removes a favorite through the use cases, database and
 * repository that WishlistModule registers, on the content API client of NetworkModule, against the
 * backend stand-in (which keeps the favorites of each installation id the client sends).
 */
@RunWith(RobolectricTestRunner::class)
class FavoritesBackendTest {

    /**
     * A new server is built from BackendStub.load() and started in setUp before each test, and it
     * is stopped in tearDown.
     */
    private lateinit var stub: BackendStub
    /**
     * JUnit creates a new instance of the class for each test method, so the recorded list starts
     * empty in every test. setUp binds this same object as the graph's TrackingEventNotifier.
     */
    private val tracking = RecordingTrackingEventNotifier()

    @Before
    fun setUp() {
        // start() returns the stub itself, so the running server can be kept and its baseUrl read
        // on the next line.
        stub = BackendStub(BackendStub.load()).start()
        // The property is set before startKoin and is cleared only after stopKoin, so the server's
        // URL is in place for the whole life of the graph.
        System.setProperty("kaufda.backend.url", stub.baseUrl)
        val app = RuntimeEnvironment.getApplication()
        // The same coordinates are used in the FavoriteShelfRequest calls of the test, so listing
        // favorites asks about the place the config falls back to.
        val berlin = UserLocation.Fallback(52.52, 13.405, UserLocation.Labels("Berlin", "10115", "Invalidenstrasse", "1", "DE"))
        // What the app and core modules provide in the app.
        val hostModule = module {
            // Each single is created lazily, on first resolution, and then shared by every module
            // that asks for that type.
            single<AppInfo> { AppInfoFactory(app, DeviceUtilsImpl(app)).create() }
            single { AppConfig(80.0, SupportedLanguage.German, berlin, AppScheme("kaufda"), "partner", 9, false, false) }
            // This supplies the installation id that the client sends, and the server keeps
            // favorites per installation id.
            single<InstallationIdProvider> { AppIdentityProvider(app) }
            single<PriceFormatter> { DefaultPriceFormatter(app) }
            // The recorder replaces the real notifier, so every track call made anywhere in the
            // graph lands in tracking.tracked.
            single<TrackingEventNotifier> { tracking }
        }
        startKoin {
            androidContext(app)
            modules(hostModule, NetworkModule().getModule(), WishlistModule().getModule(), LocationModule().getModule(), SettingsModule().getModule())
        }
    }

    @After
    fun tearDown() {
        // Koin is stopped first so the next setUp can call startKoin again. startKoin throws if a
        // global context is already running.
        stopKoin()
        System.clearProperty("kaufda.backend.url")
        stub.stop()
    }

    /**
     * Resolves T from the global context that setUp started. It throws if called before setUp or
     * after tearDown.
     */
    private inline fun <reified T : Any> get(): T = GlobalContext.get().get()

    /** Keeps every tracked event, in order. */
    private class RecordingTrackingEventNotifier : TrackingEventNotifier {
        // Holds events in call order. Tests filter it by type, so events of other types do not
        // disturb the assertions.
        val tracked = mutableListOf<Any>()
        // A MutableSharedFlow with no replay, and this class never emits to it. Collectors of
        // events get nothing here, so only direct track calls are seen.
        override val events: SharedFlow<Any> = MutableSharedFlow()
        override fun track(event: Any) {
            tracked += event
        }
    }

    @Test
    fun addCheckListAndRemoveAFavorite() = runBlocking {
        val add = get<AddFavoriteUseCase>()
        val isFavorite = get<IsFavoriteUseCase>()
        val frischmarkt = FavoriteSourceId(SourceType.PUBLISHER, "pub-frischmarkt")

        // The new server and installation start with no favorites, so the source must not be a
        // favorite yet.
        assertFalse(isFavorite.isFavorite(frischmarkt))

        // getOrThrow makes a failed add fail the test with its own exception, not with a later
        // assertion.
        val added = add.addFavorite(frischmarkt, "brochure_card").getOrThrow()
        assertEquals(SourceType.PUBLISHER, added.sourceType)
        assertEquals("pub-frischmarkt", added.value)
        assertTrue(isFavorite.isFavorite(frischmarkt))
        // The use case is invoked as a function and returns a Flow. first() takes its current
        // value and then stops collecting.
        assertTrue(get<ObserveFavoriteUseCase>()(frischmarkt).first())
        // There must be exactly one simple favorite, and it must be the one just added.
        assertEquals(listOf(added.id), get<ObserveSimpleFavoritesUseCase>()().first().map { it.id })
        // single() requires that the add tracked exactly one FavoriteTrackingEvent, so a duplicate
        // or missing event fails here.
        val tracked = tracking.tracked.filterIsInstance<FavoriteTrackingEvent>().single()
        // The event carries the id returned by the add, the label passed to it, a null and the
        // source's type and value.
        assertEquals(FavoriteTrackingEvent(added.id, "brochure_card", null, SourceType.PUBLISHER, "pub-frischmarkt"), tracked)

        // A second add of the same favorite fails before anything reaches the backend.
        assertTrue(add.addFavorite(frischmarkt, "brochure_card").isFailure)

        // The third request argument is passed as it stands. Each item in the result is matched
        // back to the added favorite by id.
        val listed = get<GetFavoritesUseCase>().getFavorites(FavoriteShelfRequest(52.52, 13.405, 50.0), refresh = true).getOrThrow()
        val favorite = listed.single()
        assertEquals(added.id, favorite.id)
        assertEquals(SourceType.PUBLISHER, favorite.favoriteType)
        // This depends on the server's data holding brochures for this publisher, and the next
        // check reuses the same count.
        assertTrue(favorite.entries.isNotEmpty())
        // Its brochures are now stored on the device as not yet seen.
        assertEquals(favorite.entries.size, get<UnacknowledgedBrochureIdsUseCase>()().size)

        // Removal takes the same source id and label that the add used.
        get<RemoveFavoriteUseCase>().removeFavorite(frischmarkt, "brochure_card").getOrThrow()
        assertFalse(isFavorite.isFavorite(frischmarkt))
        // Listing again with refresh must return nothing, so the server no longer holds the
        // favorite either.
        val afterRemove = get<GetFavoritesUseCase>().getFavorites(FavoriteShelfRequest(52.52, 13.405, 50.0), refresh = true).getOrThrow()
        assertTrue(afterRemove.isEmpty())
    }
}
