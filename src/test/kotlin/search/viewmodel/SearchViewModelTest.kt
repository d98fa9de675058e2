package search.viewmodel

import android.os.Looper
import androidx.lifecycle.SavedStateHandle
import backend.BackendStub
import catalog.ContentFilter
import catalog.SortType
import com.taltatia.kaufda.KaufdaApplication
import org.junit.After
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.context.stopKoin
import org.koin.core.parameter.parametersOf
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import searchmodel.FilterChipStateMapper.FilterChip
import searchmodel.SearchUiState
import searchmodel.SearchViewEvent

/**
 * B1: the unified search's view model (from the app's Koin graph) searches the backend stand-in
 * for the query it is opened with. B2/B3: a content filter narrows the results to offers.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = KaufdaApplication::class)
class SearchViewModelTest {

    @After
    fun tearDown() = stopKoin()

    @Test
    fun searchesTheQueryAndNarrowsToOffers() {
        val viewModel = GlobalContext.get().get<SearchViewModel> {
            parametersOf(SavedStateHandle(mapOf("searchQueryParam" to "kaffee", "saveToHistoryParam" to false)))
        }
        val all = await(viewModel) { it.allFilterItems.isNotEmpty() }
        assertEquals("kaffee", all.searchText)
        assertTrue(all.allFilterItems.any { it is ContentItemState.Offer })

        viewModel.sendEvent(
            SearchViewEvent.SearchWithFilters(
                ContentFilter.ONLY_PRODUCTS, FilterChip.Retailer.empty(), SortType.NEARBY, FilterChip.Price.empty(), true, "kaffee",
            ),
        )
        val offers = await(viewModel) { state -> state.allFilterItems.isNotEmpty() && state.allFilterItems.all { it is ContentItemState.Offer } }
        assertEquals(
            setOf("of-3", "of-8"),
            offers.allFilterItems.map { (it as ContentItemState.Offer).contentItem.offerContext.offerId.stringId }.toSet(),
        )
    }

    private fun await(viewModel: SearchViewModel, done: (SearchUiState) -> Boolean): SearchUiState {
        val deadline = System.currentTimeMillis() + 10_000
        while (!done(viewModel.uiState.value) && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(50)
        }
        return viewModel.uiState.value
    }

    companion object {
        private lateinit var stub: BackendStub

        @JvmStatic
        @BeforeClass
        fun startBackend() {
            stub = BackendStub(BackendStub.load()).start()
            System.setProperty("kaufda.backend.url", stub.baseUrl)
        }

        @JvmStatic
        @AfterClass
        fun stopBackend() {
            System.clearProperty("kaufda.backend.url")
            stub.stop()
        }
    }
}
