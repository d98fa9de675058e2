package app.api

import api.config.SettingsApiConfigurationProvider
import app.network.installSerializer
import app.serialization.JsonSerializerBuilder
import app.brochure7.AppUpdateState
import app.infocenter2.SoldeRoItemDto
import app.infocenter2.SoldeRoResponse
import backend.BackendStub
import catalog.ContentKind
import catalog.FeedItem
import catalog.Filter
import catalog.SortType
import com.taltatia.model.formatting.TestPriceFormatter
import de.jensklingenberg.ktorfit.ktorfit
import io.ktor.client.HttpClient
import io.ktor.client.engine.okhttp.OkHttp
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/**
 * The content repository (C8-C10, C12, C13, C15, C16, C18) maps the answers of the backend stand-in: a brochure's
 * offers, the unified search with filters and sorting, onboarding suggestions and the information-center details.
 */
@RunWith(RobolectricTestRunner::class)
class BrochureRepositoryStubTest {

    private lateinit var stub: BackendStub
    private lateinit var client: HttpClient
    private lateinit var repository: BrochureRepository

    @Before
    fun setUp() {
        stub = BackendStub(BackendStub.load()).start()
        System.setProperty("kaufda.backend.url", stub.baseUrl)
        val provider = SettingsApiConfigurationProvider(RuntimeEnvironment.getApplication())
        client = HttpClient(OkHttp) { installSerializer(JsonSerializerBuilder().build()) }
        val api = ktorfit {
            baseUrl(provider.configuration.contentApiUrl)
            httpClient(client)
        }.createBrochureApi()
        repository = BrochureRepository(api, TestPriceFormatter())
    }

    @After
    fun tearDown() {
        client.close()
        System.clearProperty("kaufda.backend.url")
        stub.stop()
    }

    @Test
    fun offersOfABrochureAreMappedWithTheirPageAndLowestPrice() = runBlocking {
        val offers = repository.loadBrochureOffers("br-1001")

        assertEquals(listOf("of-1", "of-2", "of-3"), offers.map { it.offerContext.offerId.value })
        assertTrue(offers.all { it.offerContext.brochureId.value == "br-1001" })
        val apples = offers.first()
        assertEquals("Bio-Äpfel 1 kg", apples.name)
        assertEquals(1, apples.offerContext.page)
        assertEquals(1.99, apples.lowestPrice?.amount)
        assertEquals(2.79, apples.recommendedPrice?.amount)
    }

    @Test
    fun searchWithAnOfferFilterReturnsOffersByPriceAndTheOfferedFilters() = runBlocking {
        val all = repository.searchWithFilters(52.52, 13.41, "", emptyList(), emptyList())
        val result = repository.searchWithFilters(
            52.52, 13.41, "",
            listOf(Filter.ContentTypeFilter("select", listOf(ContentKind.OFFER))),
            listOf(SortType.PRICE_ASC),
        )

        assertTrue(all.items.any { it is FeedItem.Brochure.StaticBrochure })
        assertTrue(result.items.isNotEmpty())
        val offers = result.items.map { it as FeedItem.Offer }
        val prices = offers.map { offer -> offer.deals.orEmpty().mapNotNull { it.priceRange?.amount }.min() }
        assertEquals(prices.sorted(), prices)
        assertEquals(offers.first().parentContent.brochureId, offers.first().offerContext.brochureId)
        assertTrue(result.filters.any { it is Filter.PublisherFilter && it.values.isNotEmpty() })
        assertTrue(result.filters.any { it is Filter.PriceFilter })
    }

    @Test
    fun sectorShelfGivesCategoriesWithTheirBrochures() = runBlocking {
        val categories = repository.loadDeviceStores("android", 52.52, 13.41, 50.0)

        assertTrue(categories.isNotEmpty())
        assertTrue(categories.all { it.brochures.isNotEmpty() })
        val food = categories.first { it.id.stringId == "sec-food" }
        assertEquals("Lebensmittel", food.name)
        assertTrue(food.brochures.all { it.publisher.name == "Frischmarkt" })
    }

    @Test
    fun theUpdateIsRemindedOfFromTheConfiguredAppStart() = runBlocking {
        assertEquals(AppUpdateState.Current, repository.loadStartConfig(1))
        assertEquals(AppUpdateState.Remindable("1.0.0", 3), repository.loadStartConfig(10))
    }

    @Test
    fun brochureSearchGroupsTheBrochuresNearbyByRetailer() = runBlocking {
        val groups = repository.searchStoresNearby("garten", 52.52, 13.41, 50.0)

        assertEquals(listOf("pub-bauwelt"), groups.map { it.id?.stringId })
        assertEquals(listOf("c-br-2001"), groups.single().brochures.map { it.brochureId.value })
        assertEquals("Bauwelt", groups.single().label)
    }

    @Test
    fun onboardingSuggestsStoresAndRetailersOfTheInstallInterests() = runBlocking {
        val stores = repository.loadStores(52.52, 13.41, "diy")
        val publishers = repository.loadStoresByDevice(52.52, 13.41, "phone", "electronics,food")

        assertEquals(listOf("st-3"), stores.map { it.id })
        assertEquals(setOf("pub-frischmarkt", "pub-technikhaus"), publishers.map { it.id.stringId }.toSet())
    }

    @Test
    fun informationCenterKeepsOnlyCompleteItems() = runBlocking {
        val details = repository.loadContentItems(listOf("c-br-3001", "c-br-404"))
        assertEquals(listOf("Technikhaus AG"), details.brochures.map { it.advertiser })

        val complete = SoldeRoItemDto("c-1", "Frischmarkt", "brochure", "Woche", "Frischmarkt GmbH", "Frischmarkt GmbH", "Berlin")
        val mapped = BrochureMapper.mapResponse(SoldeRoResponse(listOf(complete, complete.copy(contentId = "c-2", orderer = ""), complete.copy(contentId = "c-3", location = null))))
        assertEquals(listOf("c-1"), mapped.brochures.map { it.contentId })
    }
}
