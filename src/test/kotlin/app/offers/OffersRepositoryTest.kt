package app.offers

import app.brochure7.BrochureId
import app.brochure7.OfferContext
import app.brochure7.OfferId
import app.brochure7.Placement
import app.brochure7.Price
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
import org.junit.ClassRule
import backend.TestBackend

/**
 * The offers repository of the app's Koin graph against the backend stand-in: a
 * brochure's offers mapped from their JSON, one offer in the context it was asked for, an unknown
 * offer as a failure, and search results tagged with the placement of the search that asked.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = KaufdaApplication::class)
class OffersRepositoryTest {

    @After
    fun tearDown() = stopKoin()

    private val repository get() = GlobalContext.get().get<OffersRepository>()

    @Test
    fun loadsABrochuresOffersAndOneOfferInTheAskedContext() = runBlocking {
        val repository = repository
        val shelf = repository.loadShelfOffers(BrochureId("br-1001")).getOrThrow()
        assertEquals(listOf("of-1", "of-2", "of-3"), shelf.map { it.offerContext.offerId.stringId })
        // The offer JSON becomes the offer with its product, publisher and deals.
        val apples = shelf.first()
        assertEquals(listOf("Bio-Äpfel 1 kg", "Obsthof", "Frischmarkt"), listOf(apples.name, apples.brandName, apples.publisherName))
        assertEquals(listOf("Obst"), apples.categories)
        val price = apples.priceSummary as Price.Discounted
        assertEquals(1.99 to 2.79, price.reducedPrice.value to price.normalPrice.value)

        // Served from the shelf's cache, in the context it is opened from.
        val context = OfferContext(OfferId("of-2"), BrochureId("br-1001"), 5)
        assertEquals(context, repository.loadOffer(context).getOrThrow().offerContext)

        assertTrue(repository.loadOffer(OfferContext(OfferId("of-missing"), BrochureId("br-1001"), 1)).isFailure)
    }

    @Test
    fun searchResultsCarryThePlacementOfTheirSearch() = runBlocking {
        val repository = repository
        val search = repository.searchOffers("kaffee", null, 52.52, 13.405, null, "search_results", 20, 0).getOrThrow()
        val planner = repository.searchOffers("kaffee", null, 52.52, 13.405, null, "shopping_planner_search_results", 20, 0).getOrThrow()

        assertEquals(listOf("of-3", "of-8"), search.offerIds.map { it.stringId })
        assertEquals(search.offerIds, search.items.map { it.offer.offerContext.offerId })
        assertTrue(search.items.all { it.placement == Placement.searchResults })
        assertEquals(search.offerIds, planner.offerIds)
        assertTrue(planner.items.all { it.placement == Placement.shoppingPlannerSearchResults })
    }

    companion object {
        @ClassRule
        @JvmField
        val backend = TestBackend()
    }
}
