/*
 * Resolves the offer details use case from the Koin graph that the application starts, takes the
 * first result of its flow that is not Loading, and checks a known offer and an unknown one. The
 * class rule runs the test backend for the whole class, and Koin is stopped after each test so the
 * next application start can build its graph again.
 */
package offer.detail

import app.brochure7.BrochureId
import app.brochure7.OfferContext
import app.brochure7.OfferId
import app.imagelist.ListItemModels
import com.taltatia.kaufda.KaufdaApplication
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import resource.Resource
import org.junit.ClassRule
import backend.TestBackend

/**
 * The offer details of the app's Koin graph combine the offer, its brochure and the
 * shopping-list state from the backend stand-in; an offer the backend does not know is an error.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = KaufdaApplication::class)
class OfferDetailsUseCaseTest {

    @After
    fun tearDown() = stopKoin()

    /**
     * Blocks until the flow emits something other than Loading and fails with a timeout after 10
     * seconds. The third OfferContext argument and the coordinates are the same for every call.
     */
    private fun details(offerId: String, brochureId: String) = runBlocking {
        withTimeout(10_000) {
            GlobalContext.get().get<OfferDetailsUseCase>()
                .observeOfferDetails(OfferContext(OfferId(offerId), BrochureId(brochureId), 1), 52.52, 13.41)
                .first { it !is Resource.Loading }
        }
    }

    @Test
    fun loadsTheOfferWithItsBrochure() {
        val result = details("of-1", "br-1001")
        // The cast fails the test if the result is not Success. single() also requires exactly one
        // OfferDetails item among the list items.
        val offer = (result as Resource.Success).data.filterIsInstance<ListItemModels.OfferDetails>().single()
        assertEquals("Frischmarkt", offer.offer.publisherName)
        assertFalse(offer.isAddedToShoppingList)

        // The same brochure with an unknown offer id must end in Error rather than Success.
        assertTrue(details("of-missing", "br-1001") is Resource.Error)
    }

    companion object {
        @ClassRule
        @JvmField
        val backend = TestBackend()
    }
}
