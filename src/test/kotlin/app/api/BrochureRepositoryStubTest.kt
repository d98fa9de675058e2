/*
 * Each test runs the real BrochureRepository over a Ktorfit BrochureApi aimed at a newly started
 * BackendStub, with a TestPriceFormatter. It checks the domain objects the repository maps from
 * the stub's fixed data. As in the api test, the backend url property is set before the settings
 * provider derives the content api url. After each test the client is closed, the property cleared
 * and the stub stopped. Expected ids and names are those in the stub's data, so changes to that
 * data require changes to these assertions.
 */
package app.api

import api.config.SettingsApiConfigurationProvider
import app.network.installSerializer
import app.serialization.JsonSerializerBuilder
import app.brochure4.SectorShelf
import app.brochure4.toDomain
import app.brochure7.AppUpdateState
import app.brochure7.FavoriteOffer
import app.brochure7.Placement
import app.brochure7.SourceType
import app.infocenter2.SoldeRoItemDto
import app.infocenter2.SoldeRoResponse
import backend.BackendStub
import catalog.ContentKind
import com.google.gson.JsonParser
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
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import java.net.URL

/**
 * The content repository maps the answers of the backend stand-in: a brochure's
 * offers, the unified search with filters and sorting, brochure lists, favorites, onboarding suggestions and the
 * information-center details.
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

        // Offers keep the order of the answer, so the first one is the apples offer checked below.
        assertEquals(listOf("of-1", "of-2", "of-3"), offers.map { it.offerContext.offerId.value })
        assertTrue(offers.all { it.offerContext.brochureId.value == "br-1001" })
        val apples = offers.first()
        assertEquals("Bio-Äpfel 1 kg", apples.name)
        assertEquals(1, apples.offerContext.page)
        assertEquals(1.99, apples.lowestPrice?.amount)
        assertEquals(2.79, apples.recommendedPrice?.amount)
    }

    @Test
    fun personalisedOffersComeWithTheirExperimentAndThePremiumPanelWithTheBrochuresOffers() = runBlocking {
        // Both calls draw on br-1001's offers but select different ones: of-2 and of-3 on the
        // personalised page, of-1 and of-2 in the panel, and only the personalised answer has a
        // header.
        val personalised = repository.loadBrochurePage("br-1001", 1, 2)
        assertEquals(listOf("of-2", "of-3"), personalised.offers.map { it.offerContext.offerId.value })
        assertEquals("brochure order", personalised.header?.variationName)

        val panel = repository.loadBrochureWithOffers("br-1001", 2)
        assertEquals(listOf("of-1", "of-2"), panel.offers.map { it.offerContext.offerId.value })
        assertNull(panel.header)
    }

    @Test
    fun searchWithAnOfferFilterReturnsOffersByPriceAndTheOfferedFilters() = runBlocking {
        val all = repository.searchWithFilters(52.52, 13.41, "", emptyList(), emptyList())
        val result = repository.searchWithFilters(
            52.52, 13.41, "",
            listOf(Filter.ContentTypeFilter("select", listOf(ContentKind.OFFER))),
            listOf(SortType.PRICE_ASC),
        )

        // The unfiltered search contains brochures, which gives the offer-only check below its
        // meaning.
        assertTrue(all.items.any { it is FeedItem.Brochure.StaticBrochure })
        assertTrue(result.items.isNotEmpty())
        // The cast throws for any non-offer item, so this checks that the content type filter
        // removed the brochures the unfiltered search contains.
        val offers = result.items.map { it as FeedItem.Offer }
        // Each offer is ranked by the lowest amount among its deals, so deals at 2.49 and 1.99
        // rank it at 1.99; min throws for an offer without a priced deal, which also fails the
        // test.
        val prices = offers.map { offer -> offer.deals.orEmpty().mapNotNull { it.priceRange?.amount }.min() }
        // Matching its sorted copy shows that PRICE_ASC orders offers in ascending order of that
        // lowest amount.
        assertEquals(prices.sorted(), prices)
        // An offer's parent content and its offer context name the same brochure.
        assertEquals(offers.first().parentContent.brochureId, offers.first().offerContext.brochureId)
        assertTrue(result.filters.any { it is Filter.PublisherFilter && it.values.isNotEmpty() })
        assertTrue(result.filters.any { it is Filter.PriceFilter })
    }

    @Test
    fun sectorShelfGivesCategoriesWithTheirBrochures() = runBlocking {
        val categories = repository.loadDeviceStores("android", 52.52, 13.41, 50.0)

        assertTrue(categories.isNotEmpty())
        assertTrue(categories.all { it.brochures.isNotEmpty() })
        // first throws NoSuchElementException if the answer has no sec-food category.
        val food = categories.first { it.id.stringId == "sec-food" }
        assertEquals("Lebensmittel", food.name)
        assertTrue(food.brochures.all { it.publisher.name == "Frischmarkt" })

        // A brochure sent without its tracking is mapped with none.
        val answer = JsonParser.parseString(URL(stub.baseUrl + "v5/sectorShelf").readText()).asJsonObject
        // Removes externalTracking from every brochure of every item in the raw answer fetched
        // from the stub.
        answer.getAsJsonArray("items").forEach { item -> item.asJsonObject.getAsJsonArray("brochures").forEach { it.asJsonObject.remove("externalTracking") } }
        val untracked = JsonSerializerBuilder().build().fromJson(answer.toString(), SectorShelf::class.java).items.first().toDomain()
        assertTrue(untracked.brochures.isNotEmpty() && untracked.brochures.all { it.externalTracking.impressions.isEmpty() })
    }

    @Test
    fun theUpdateIsRemindedOfFromTheConfiguredAppStart() = runBlocking {
        // The argument is the app start count: at 1 no update is due, and at 10 the stub's
        // reminder applies with the version and value it configures.
        assertEquals(AppUpdateState.Current, repository.loadStartConfig(1))
        assertEquals(AppUpdateState.Remindable("1.0.0", 3), repository.loadStartConfig(10))
    }

    @Test
    fun brochureSearchGroupsTheBrochuresNearbyByRetailer() = runBlocking {
        val groups = repository.searchStoresNearby("garten", 52.52, 13.41, 50.0)

        // Only pub-bauwelt matches the query, and its group holds the content id of its one
        // brochure, labelled with the retailer's name.
        assertEquals(listOf("pub-bauwelt"), groups.map { it.id?.stringId })
        assertEquals(listOf("c-br-2001"), groups.single().brochures.map { it.brochureId.value })
        assertEquals("Bauwelt", groups.single().label)
        // With others included, a search without hits gives every retailer nearby.
        assertEquals(3, repository.searchStoresByQuery("xyz", 52.52, 13.41, 50.0).size)
        // searchStoresNearby drops the retailers that do not match, unlike searchStoresByQuery, so
        // a query without hits gives an empty list.
        assertTrue(repository.searchStoresNearby("xyz", 52.52, 13.41, 50.0).isEmpty())
    }

    @Test
    fun onboardingSuggestsStoresAndRetailersOfTheInstallInterests() = runBlocking {
        val stores = repository.loadStores(52.52, 13.41, "diy")
        val publishers = repository.loadStoresByDevice(52.52, 13.41, "phone", "electronics,food")

        assertEquals(listOf("st-3"), stores.map { it.id })
        // Compared as a set, so the order in which the stub returns the retailers does not matter.
        assertEquals(setOf("pub-frischmarkt", "pub-technikhaus"), publishers.map { it.id.stringId }.toSet())
    }

    @Test
    fun brochureDetailsAStoresBrochuresAndTheBrochuresShownAfterABrochure() = runBlocking {
        assertEquals("Wochenangebote", repository.loadBrochureDetails("br-1001", Placement.DEFAULT).title)
        // The result is checked in the order of the requested ids, order included.
        assertEquals(listOf("br-1001", "br-2001"), repository.loadFavoritesByIds(listOf("br-1001", "br-2001")).map { it.id.stringId })
        assertEquals(listOf("br-1001", "br-1002"), repository.loadStoreOffers("st-1").map { it.id.stringId })

        // After a brochure come the publisher's other brochures, then the premium ones nearby; the
        // similar-around list (legacy ids) holds only the publisher's.
        val lastPage = repository.loadBrochureStores("br-1001", 52.52, 13.41).map { it.brochureId.stringId }
        // Results are content ids with a c- prefix rather than the brochure ids passed in:
        // c-br-1002 is the publisher's other brochure and c-br-3001 the premium one nearby.
        assertEquals(listOf("c-br-1002", "c-br-3001"), lastPage)
        val summary = repository.loadBrochureSummary("br-1001", 52.52, 13.41)
        // The summary splits the same list into publisher and popular parts, and their
        // concatenation must equal loadBrochureStores exactly, order included.
        assertEquals(lastPage, (summary.publisherBrochures.orEmpty() + summary.popularBrochures.orEmpty()).map { it.brochureId.stringId })
        assertEquals(listOf("c-br-1002"), repository.loadPlacementBrochure("br-1001", 52.52, 13.41, Placement.DEFAULT).publisherBrochures?.map { it.brochureId.stringId })
        // Given br-1001 and its publisher, the result lists only br-1002 and leaves out the
        // brochure passed in.
        assertEquals(listOf("br-1002"), repository.loadPublisherOffers(52.52, 13.41, "br-1001", "pub-frischmarkt").brochures.map { it.brochureId.stringId })
    }

    @Test
    fun aSearchFavoriteListsItsBrochuresAndItsOffersApartUntilItIsRemoved() = runBlocking {
        // The !! turns a null result into a NullPointerException, which fails the test at this
        // point.
        val favorite = repository.loadFavoriteStore(52.52, 13.41, "Berlin", FavoriteOffer(SourceType.SEARCH, "Kaffee"))!!
        assertEquals(SourceType.SEARCH to "Kaffee", favorite.sourceType to favorite.value)

        // single requires the search favorite just added to be the only one; since setUp starts a
        // new stub for each test, favorites from other tests cannot appear.
        val brochures = repository.loadFavoriteBrochures(10, 52.52, 13.41, 50.0).single()
        assertEquals(favorite.id, brochures.id)
        assertEquals(listOf("c-br-1001", "c-br-3001"), brochures.entries.map { it.content.brochure.brochureId.stringId })
        // The offers come from a separate call keyed by the favorite's id string, not from the
        // brochure list above.
        val offers = repository.getFavoriteOffers(favorite.id.stringId, 20, 20, 52.52, 13.41).single()
        assertEquals(listOf("of-1", "of-2", "of-3", "of-7", "of-8"), offers.entries.map { it.content.offer.offerContext.offerId.value })

        // dispatchEvent with the favorite's id removes it, so the next brochure load finds no
        // favorites.
        repository.dispatchEvent(favorite.id.stringId)
        assertTrue(repository.loadFavoriteBrochures(10, 52.52, 13.41, 50.0).isEmpty())
    }

    @Test
    fun informationCenterKeepsOnlyCompleteItems() = runBlocking {
        // c-br-404 yields no entry, so of the two ids only the Technikhaus brochure is mapped.
        val details = repository.loadContentItems(listOf("c-br-3001", "c-br-404"))
        assertEquals(listOf("Technikhaus AG"), details.brochures.map { it.advertiser })

        val complete = SoldeRoItemDto("c-1", "Frischmarkt", "brochure", "Woche", "Frischmarkt GmbH", "Frischmarkt GmbH", "Berlin")
        // mapResponse drops items with an empty orderer or a null location: of c-1, c-2 and c-3,
        // only the complete c-1 remains.
        val mapped = BrochureMapper.mapResponse(SoldeRoResponse(listOf(complete, complete.copy(contentId = "c-2", orderer = ""), complete.copy(contentId = "c-3", location = null))))
        assertEquals(listOf("c-1"), mapped.brochures.map { it.contentId })
    }
}
