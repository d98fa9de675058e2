/*
 * Starts its own Koin graph on a plain Application: a small host module supplies the notifier, API
 * configuration, JSON, clock, HTTP client and installation ids, alongside the real TrackingModule,
 * whose tracking is then initialized. Each test gets a new BackendStub whose URL reaches the graph
 * through the kaufda.backend.url property. Events go in through TrackingEventNotifier or
 * KrakenDispatcher, and the stub's received batches are parsed back. awaitEmptyStore checks that
 * DispatcherStore drains after a send, and one test stops the stub to show that an unsent event
 * goes out with the next one.
 */
package app.tracking7

import adjust.ScreenLabels
import analytics.brochure.BrochureOfferClippingChanged
import analytics.brochure.BrochureSource
import app.brochure7.BrochureId
import app.brochure7.OfferContext
import app.brochure7.OfferId
import app.brochure7.Placement
import app.tracking6.ExternalTrackingCompleted
import api.config.ApiConfigurationProvider
import api.config.SettingsApiConfigurationProvider
import app.network.CancellableClient
import app.serialization.JsonSerializer
import app.serialization.JsonSerializerBuilder
import app.tracking.event.TrackingEvent2
import backend.BackendStub
import com.google.gson.JsonParser
import com.taltatia.tracking.kraken.snippets.AdSnippet
import com.taltatia.tracking.kraken.snippets.ContentEngagementSnippet
import com.taltatia.tracking.kraken.dispatcher.KrakenDispatcher
import dispatcherstore.DispatcherStore
import events.FavoritesCountEvent
import installation.AppIdentityProvider
import io.ktor.client.HttpClient
import io.ktor.client.engine.okhttp.OkHttp
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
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
import org.robolectric.annotation.Config
import preinstall.PreinstallConfig
import tracking.TrackingEventNotifier
import tracking.TrackingEventNotifierImpl
import java.net.URI
import java.time.Clock

/**
 * An event handed to the app's notifier goes through the tracking stack that TrackingModule
 * registers (Kraken dispatcher, its Room store, the batch sender) to the backend stand-in.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class KrakenBatchTest {

    /**
     * One test replaces it with a stub restarted on the same port, so it is a var.
     */
    private lateinit var stub: BackendStub
    /**
     * The graph's CancellableClient wraps this client, which tearDown closes.
     */
    private lateinit var client: HttpClient

    @Before
    fun setUp() {
        // A new stub for each test keeps one test's received batches out of the next.
        stub = BackendStub(BackendStub.load()).start()
        // Set before Koin starts, so the configuration provider in the graph reads this stub's
        // URL.
        System.setProperty("kaufda.backend.url", stub.baseUrl)
        client = HttpClient(OkHttp)
        val app = RuntimeEnvironment.getApplication()
        // What the core and network modules provide in the app.
        val hostModule = module {
            single<TrackingEventNotifier> { TrackingEventNotifierImpl() }
            single<ApiConfigurationProvider> { SettingsApiConfigurationProvider(app) }
            single<JsonSerializer> { JsonSerializerBuilder().build() }
            single<Clock> { Clock.systemUTC() }
            single { CancellableClient(client) }
            single { AppIdentityProvider(app) }
        }
        // All screen labels are empty and there are no dispatcher overrides.
        val trackingModule = TrackingModule(
            screenLabels = labels,
            defaultPreinstallConfig = PreinstallConfig("app", "main"),
            overrideDispatcherSettings = null,
        )
        startKoin {
            androidContext(app)
            modules(hostModule, trackingModule.getModule())
        }
        // Called after startKoin, so it runs with the graph above in place.
        trackingModule.initializeTracking()
    }

    @After
    fun tearDown() {
        // The graph is stopped before the client it uses is closed, then the property is cleared
        // and the stub stopped.
        stopKoin()
        client.close()
        System.clearProperty("kaufda.backend.url")
        stub.stop()
    }

    @Test
    fun trackedEventsReachTheBatchEndpoint() {
        val notifier = GlobalContext.get().get<TrackingEventNotifier>()

        // The count 3 must come back as properties.count.
        notifier.track(FavoritesCountEvent(3))
        awaitBatches(1)

        // Each batch is a pair of its event names and raw JSON body, and single() also shows that
        // no second batch came.
        val (names, body) = stub.receivedBatches.single()
        assertEquals("favorites_count_event", names)
        val event = JsonParser.parseString(body).asJsonArray.single().asJsonObject
        assertEquals("favorites_count_event", event["event_name"].asString)
        assertEquals(3, event.getAsJsonObject("properties")["count"].asInt)
        // app_start_id is added to the event, since the test never sets it.
        assertTrue(event["app_start_id"].asString.isNotEmpty())
        // Once the stub has taken the batch, the store must drain to zero.
        awaitEmptyStore()
    }

    @Test
    fun anEngagementCarriesTheInstanceOfTheEarlierImpression() {
        val notifier = GlobalContext.get().get<TrackingEventNotifier>()
        val content = ContentEngagementSnippet(contentId = "offer-1", contentType = "offer")
        val ad = AdSnippet(unitId = "u", placement = "shelf", format = "card")

        // The impression carries instanceId imp-7.
        notifier.track(TrackingEvent2("offer_impression", snippets = mutableListOf(content, ad), instanceId = "imp-7"))
        awaitBatches(1)
        // The engagement has no instanceId of its own, so the imp-7 checked below can only come
        // from the earlier impression.
        notifier.track(TrackingEvent2("offer_engagement", snippets = mutableListOf(content, ad)))
        // Waiting for the first batch before sending the second keeps batch 0 as the impression
        // and batch 1 as the engagement.
        awaitBatches(2)

        val engagement = JsonParser.parseString(stub.receivedBatches[1].second).asJsonArray.single().asJsonObject
        assertEquals("offer_engagement", engagement["event_name"].asString)
        assertEquals("imp-7", engagement.getAsJsonObject("ad")["instance"].asString)
        assertEquals("offer-1", engagement.getAsJsonObject("content_engagement")["content_id"].asString)
    }

    @Test
    fun brochureAndOfferEventsReachTheBackendUnderTheirNames() {
        val notifier = GlobalContext.get().get<TrackingEventNotifier>()
        val offer = OfferContext(OfferId("o-1"), BrochureId("b-1"), 3)

        notifier.track(
            BrochureOfferClippingChanged(
                offer, "e-1", "Kaffee", "shelf", "shelf", BrochureSource.OFFER_DETAILS, 52.5, 13.4,
                BrochureOfferClippingChanged.ClippingChangeType.Clipped,
            ),
        )
        awaitBatches(1)
        // Both the [ts] template URL and the processed URL are passed in, with 204 as the response
        // code, and the event only reports them.
        notifier.track(ExternalTrackingCompleted("brochure_offer_click", "u-1", Placement("shelf"), "o-1", "https://t/x?ts=[ts]", "https://t/x?ts=1", 204))
        awaitBatches(2)

        val (names, body) = stub.receivedBatches[0]
        assertEquals("brochure_offer_clipping_changed", names)
        // Properties keep their camelCase field names, while the event name is snake_case.
        val clipped = JsonParser.parseString(body).asJsonArray.single().asJsonObject.getAsJsonObject("properties")
        assertEquals("o-1", clipped.getAsJsonObject("offerContext")["offerId"].asString)
        assertEquals("Clipped", clipped["changeType"].asString)
        assertEquals("external_tracking_completed", stub.receivedBatches[1].first)
        val completed = JsonParser.parseString(stub.receivedBatches[1].second).asJsonArray.single().asJsonObject.getAsJsonObject("properties")
        assertEquals(204, completed["httpResponseCode"].asInt)
        assertEquals("https://t/x?ts=1", completed["processedUrl"].asString)
    }

    @Test
    fun aBatchTheBackendDidNotTakeGoesOutWithTheNextOne() {
        // The dispatcher is called directly so that each dispatch can be awaited instead of
        // polled.
        val dispatcher = GlobalContext.get().get<KrakenDispatcher>()
        // The port is kept so the restarted stub listens where the graph's configured URL points.
        val port = URI(stub.baseUrl).port
        stub.stop()

        // With the stub down this send fails, and the event stays in the store.
        runBlocking(Dispatchers.IO) { dispatcher.dispatch(FavoritesCountEvent(1)) }
        // The new stub starts with no received batches.
        stub = BackendStub(BackendStub.load(), port).start()
        // This send carries the stored event and the new one in a single batch, in the order they
        // were dispatched: counts 1, then 2.
        runBlocking(Dispatchers.IO) { dispatcher.dispatch(FavoritesCountEvent(2)) }

        // single() shows that the first event was not sent on its own after the restart.
        val events = JsonParser.parseString(stub.receivedBatches.single().second).asJsonArray
        assertEquals(listOf(1, 2), events.map { it.asJsonObject.getAsJsonObject("properties")["count"].asInt })
        awaitEmptyStore()
    }

    private fun awaitBatches(count: Int) {
        val deadline = System.currentTimeMillis() + 10_000
        // Polls every 20 ms for up to ten seconds, and the assert then reports the real count when
        // too few or too many arrived.
        while (stub.receivedBatches.size < count && System.currentTimeMillis() < deadline) Thread.sleep(20)
        assertEquals(count, stub.receivedBatches.size)
    }

    private fun awaitEmptyStore() {
        val store = GlobalContext.get().get<DispatcherStore>()
        val deadline = System.currentTimeMillis() + 5_000
        // Room refuses queries on the main thread, which the test runs on.
        val size = { runBlocking(Dispatchers.IO) { store.size() } }
        // Polls every 20 ms for up to five seconds before the final check.
        while (size() > 0 && System.currentTimeMillis() < deadline) Thread.sleep(20)
        assertEquals(0, size())
    }

    /**
     * A property initializer, so it is set when the instance is built, before setUp reads it.
     */
    private val labels = ScreenLabels("", "", "", "", "", "", "", "", "", "", "", emptyMap())
}
