/*
 * Runs GetStoresInAreaUseCase over a real BrochureRepository and OkHttp client against a
 * BackendStub that is started fresh for each test. useCaseFor puts the backend URL in a system
 * property before it creates SettingsApiConfigurationProvider, and tearDown clears that property.
 * The tests cover a brochure's stores cut to a bounding box, every store in the box, and
 * StoresInAreaLoader searching around a point. They also cover StoreMapper's view item at a fixed
 * clock, and a failed Result when no server answers.
 */
package stores

import api.config.SettingsApiConfigurationProvider
import app.brochure3.BrochureRepository
import app.brochure7.BrochureId
import app.brochure7.StoreSearchRequest
import app.market.Market
import app.network.CancellableClient
import app.preferences2.StoresInAreaLoader
import app.serialization.JsonSerializerBuilder
import backend.BackendStub
import config.AppConfig
import config.AppScheme
import geo.GeoBounds
import io.ktor.client.HttpClient
import io.ktor.client.engine.okhttp.OkHttp
import kotlinx.coroutines.runBlocking
import language.SupportedLanguage
import location.UserLocation
import org.junit.After
import android.content.Context
import app.geocoding.ReverseGeocodeUseCase
import app.settings.LocationSettings
import java.time.Clock
import java.time.LocalDateTime
import java.time.ZoneId
import location.GetDistanceToLocationUseCase
import location.GetUserLocationUseCase
import location.UserLocationRepository
import locationprovider.LocationProvider
import openinghours.FormatRegularHoursUseCase
import openinghours.FormatSpecialHoursUseCase
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import resources.ResourceProviderImpl
import storequery.ShoppingLocationsParams
import stores.map.StoreMapper
import textutils.SpannableUtils
import kotlinx.coroutines.Dispatchers

/**
 * The store search inside an area (and a brochure's nearest store) against the backend stand-in:
 * the stores of a brochure cut to the box, every store of the box, the map's loader, and a
 * failing backend.
 */
@RunWith(RobolectricTestRunner::class)
class GetStoresInAreaUseCaseTest {

    private lateinit var stub: BackendStub
    private lateinit var client: HttpClient
    private lateinit var useCase: GetStoresInAreaUseCase

    // Around Berlin Alexanderplatz: Frischmarkt Mitte and Technikhaus Alexa lie inside, Kreuzberg
    // (52.499) just outside.
    private val mitte = GeoBounds(minLat = 52.51, minLon = 13.40, maxLat = 52.53, maxLon = 13.43)

    @Before
    fun setUp() {
        // The stub is started with its loaded data before useCaseFor reads its baseUrl.
        stub = BackendStub(BackendStub.load()).start()
        // One HttpClient per test, shared by every repository useCaseFor builds and closed in
        // tearDown.
        client = HttpClient(OkHttp)
        useCase = useCaseFor(stub.baseUrl)
    }

    /**
     * Builds a repository and use case for any backend URL; the failure test passes an unreachable
     * one. The property is set first, then the repository is built over a
     * SettingsApiConfigurationProvider.
     */
    private fun useCaseFor(backendUrl: String): GetStoresInAreaUseCase {
        System.setProperty("kaufda.backend.url", backendUrl)
        val repository = BrochureRepository(
            CancellableClient(client),
            SettingsApiConfigurationProvider(RuntimeEnvironment.getApplication()),
            JsonSerializerBuilder(),
            Market.SecondaryMarket,
        )
        return GetStoresInAreaUseCase(repository)
    }

    @After
    fun tearDown() {
        // The property is cleared along with the client and the stub, so no later test sees this
        // run's URL.
        client.close()
        System.clearProperty("kaufda.backend.url")
        stub.stop()
    }

    @Test
    fun storesOfABrochureAreCutToTheBox() = runBlocking {
        // Of this brochure's stores, only st-1 lies inside the box.
        val stores = useCase.execute(mitte, StoreSearchRequest.ByBrochure("br-1001", null)).getOrThrow()

        assertEquals(listOf("st-1"), stores.map { it.id.stringId })
        assertEquals("Frischmarkt Mitte", stores.first().name)
    }

    @Test
    fun withoutABrochureEveryStoreOfTheBoxIsFound() = runBlocking {
        // The invoke form with no brochure id returns every store inside the box; the order is not
        // asserted, hence the set.
        val stores = useCase(mitte, StoreSearchRequest.ByBrochure(null, null)).getOrThrow()

        assertEquals(setOf("st-1", "st-4"), stores.map { it.id.stringId }.toSet())
        assertTrue(stores.all { mitte.contains(it.latitude, it.longitude) })
    }

    @Test
    fun theMapLoaderSearchesAroundTheUser() = runBlocking {
        // The loader takes the user's point and the brochure id rather than a box, and returns the
        // brochure's stores around that point.
        val stores = StoresInAreaLoader(useCase, appConfig())(ShoppingLocationsParams(52.52, 13.41, BrochureId("br-1001"), null)).getOrThrow()

        // Both Berlin stores of the brochure's publisher, not the Hamburg one.
        assertEquals(setOf("st-1", "st-2"), stores.map { it.id.stringId }.toSet())
    }

    @Test
    fun storesAreMappedForTheMapWithDistanceHoursAndOpenStatus() = runBlocking {
        val context = RuntimeEnvironment.getApplication()
        // The location repository reads a private SharedPreferences file; with nothing stored
        // there, the test relies on appConfig's fallback location.
        val userLocations = UserLocationRepository(
            LocationSettings(context.getSharedPreferences("stores_test", Context.MODE_PRIVATE)),
            LocationProvider(context),
            ReverseGeocodeUseCase(context),
            appConfig(),
        )
        val zone = ZoneId.systemDefault()
        // A Monday morning
        val clock = Clock.fixed(LocalDateTime.of(2025, 1, 6, 10, 0).atZone(zone).toInstant(), zone)
        // StoreMapper combines the distance to the user, resource strings, regular and special
        // hours formatting, and the clock into one view item.
        val mapper = StoreMapper(
            GetDistanceToLocationUseCase(GetUserLocationUseCase(userLocations)),
            ResourceProviderImpl(context, Dispatchers.IO),
            FormatRegularHoursUseCase(),
            FormatSpecialHoursUseCase(),
            clock,
            SpannableUtils(),
        )

        val store = useCase.execute(mitte, StoreSearchRequest.ByBrochure("br-1001", null)).getOrThrow().single()
        val item = mapper.mapStore(store)

        assertEquals("Frischmarkt Mitte", item.title)
        assertEquals(store.id, item.recordId)
        // The fallback location (52.52, 13.405) lies a few hundred metres away.
        assertTrue(item.distance, item.distance.endsWith(" m"))
        // At the fixed time the store counts as open; the status is the store_open string in upper
        // case.
        assertEquals(context.getString(app.R.string.store_open).uppercase(), item.status)
        assertTrue(item.openingHours.toString(), item.openingHours.lines().size == 6)
    }

    private fun appConfig(): AppConfig {
        // The fallback gives latitude first, then longitude, and some place labels.
        val fallback = UserLocation.Fallback(52.52, 13.405, UserLocation.Labels("Berlin", "10115", "Invalidenstrasse", "1", "DE"))
        return AppConfig(5.0, SupportedLanguage.German, fallback, AppScheme("kaufda"), "partner", 9, false, false)
    }

    @Test
    fun aFailingBackendGivesAFailedResult() = runBlocking {
        // Nothing listens on port 1.
        val result = useCaseFor("http://127.0.0.1:1/").execute(mitte, StoreSearchRequest.ByBrochure(null, null))

        // The connection error is wrapped in the Result instead of being thrown out of execute.
        assertTrue(result.isFailure)
    }
}
