/*
 * Builds SuggestedPublishersUseCase by hand from a Ktorfit brochure API over an OkHttp client
 * aimed at a BackendStub, wrapped in SuggestedPublisherCache with a CacheManager. The user
 * location comes from a fixed fallback. The single test depends on call order: it fills the cache
 * from the running stub, then stops the stub to show the repeated request is answered from the
 * cache. It then clears the caches so the next request must reach the stopped backend and fail.
 */
package suggested.publishers

import api.config.SettingsApiConfigurationProvider
import app.api.BrochureRepository
import app.api.createBrochureApi
import app.geocoding.ReverseGeocodeUseCase
import app.market.Market
import app.network.installSerializer
import app.serialization.JsonSerializerBuilder
import appinfo.AppInfo
import backend.BackendStub
import com.taltatia.common.cache.CacheManager
import com.taltatia.model.formatting.TestPriceFormatter
import config.AppConfig
import config.AppScheme
import de.jensklingenberg.ktorfit.ktorfit
import io.ktor.client.HttpClient
import io.ktor.client.engine.okhttp.OkHttp
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import language.SupportedLanguage
import location.GetUserLocationUseCase
import location.UserLocation
import location.UserLocationRepository
import locationprovider.LocationProvider
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import settings.AppSettings
import suggestions.SuggestedPublisherCache

/**
 * Publishers to follow near the user, from the backend stand-in: only those with a store
 * nearby and, when given, the install interests; a repeated request is answered from the cache,
 * and clearing the app caches drops it.
 */
@RunWith(RobolectricTestRunner::class)
class SuggestedPublishersUseCaseTest {

    private val context = RuntimeEnvironment.getApplication()
    private lateinit var stub: BackendStub
    private lateinit var client: HttpClient

    @Before
    fun setUp() {
        stub = BackendStub(BackendStub.load()).start()
        // The stub's URL is set in this system property before the test reads contentApiUrl from
        // SettingsApiConfigurationProvider as the base URL.
        System.setProperty("kaufda.backend.url", stub.baseUrl)
        // The client installs the program's JSON serializer, which the generated API uses for its
        // response bodies.
        client = HttpClient(OkHttp) { installSerializer(JsonSerializerBuilder().build()) }
    }

    @After
    fun tearDown() {
        client.close()
        System.clearProperty("kaufda.backend.url")
        stub.stop()
    }

    @Test
    fun publishersNearTheUserAreSuggestedAndCachedUntilTheCachesAreCleared() = runBlocking {
        // createBrochureApi builds the API over the shared client and the configured content URL.
        val api = ktorfit {
            baseUrl(SettingsApiConfigurationProvider(context).configuration.contentApiUrl)
            httpClient(client)
        }.createBrochureApi()
        val appInfo = AppInfo(
            appVersion = "1.0", osVersion = "15", platformCategory = "phone", market = Market.SecondaryMarket,
            deliveryChannel = AppInfo.DeliveryChannel("kaufda"), userAgent = "kaufda/1.0", deeplinkScheme = "kaufda",
            debugBuild = true, locationFeature = false,
        )
        // Clearing runs the listeners at once
        val cacheManager = CacheManager(CoroutineScope(Dispatchers.Unconfined))
        val fallback = UserLocation.Fallback(52.52, 13.405, UserLocation.Labels("Berlin", "10115", "Invalidenstrasse", "1", "DE"))
        // Nothing is stored in these place settings, so the test relies on the AppConfig fallback
        // for the user's position.
        val userLocation = GetUserLocationUseCase(
            UserLocationRepository(
                AppSettings(context).placesSettings(),
                LocationProvider(context),
                ReverseGeocodeUseCase(context),
                AppConfig(80.0, SupportedLanguage.German, fallback, AppScheme("kaufda"), "partner", 9, false, false),
            ),
        )
        val useCase = SuggestedPublishersUseCase(
            SuggestedPublisherCache(cacheManager, BrochureRepository(api, TestPriceFormatter()), appInfo),
            userLocation,
        )

        // Berlin has stores of all three publishers; the interests pick one
        assertEquals(3, useCase.fetchSuggestedPublishers().getOrThrow().size)
        // The interest "garden" narrows the three publishers to one.
        assertEquals(listOf("Bauwelt"), useCase.fetchSuggestedPublishers("garden").getOrThrow().map { it.name })

        // With the stub stopped, the same call with the same interest still succeeds, which only
        // SuggestedPublisherCache can answer.
        stub.stop()
        assertEquals(listOf("Bauwelt"), useCase.fetchSuggestedPublishers("garden").getOrThrow().map { it.name })

        // The clear runs on the Unconfined scope before the next line, so the next request goes to
        // the stopped stub and its Result fails.
        cacheManager.clear()
        assertTrue(useCase.fetchSuggestedPublishers("garden").isFailure)
    }
}
