/*
 * Resolves the search view model from the application's Koin graph with a saved state handle that
 * holds the query and the history flag. It then sends events and watches the UI state, the started
 * activities and the view effects. State changes arrive asynchronously, so await polls the state
 * flow and until polls any condition, both idling the main looper every 50 ms for up to 10
 * seconds. Opened screens are read one at a time by nextIntent from the intents Robolectric
 * records. Launch params are unparcelled after the test class loader is set. The test backend
 * serves the whole class, and Koin is stopped after each test.
 */
package search.viewmodel

import android.content.Intent
import android.os.Looper
import android.os.Parcelable
import app.brochure.MoreAboutSearchParams
import app.brochure.QuameBexParams
import app.brochure.SoldeRoParams
import app.search.ui.ContentFilterBottomSheetDialogFragment
import app.search.ui.PriceFilterIntroBottomSheetDialogFragment
import app.shoppinglist.repository.ShoppingListRepository
import com.taltatia.navigation.NavigationController
import kotlinx.coroutines.DelicateCoroutinesApi
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import org.robolectric.RuntimeEnvironment
import searchmodel.FilterChipStateMapper.FilterChipType
import searchmodel.SearchViewEffect
import androidx.lifecycle.SavedStateHandle
import catalog.ContentFilter
import catalog.SortType
import com.taltatia.kaufda.KaufdaApplication
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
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
import org.junit.ClassRule
import backend.TestBackend

/**
 * The unified search's view model (from the app's Koin graph) searches the backend stand-in
 * for the query it is opened with: a content filter narrows the results to offers, and a
 * post-search suggestion narrows them to brochures.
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
        // Waits for the first search for kaffee to fill the result list.
        val all = await(viewModel) { it.allFilterItems.isNotEmpty() }
        assertEquals("kaffee", all.searchText)
        assertTrue(all.allFilterItems.any { it is ContentItemState.Offer })

        // ONLY_PRODUCTS with empty retailer and price chips searches again and narrows the results
        // to offers.
        viewModel.sendEvent(
            SearchViewEvent.SearchWithFilters(
                ContentFilter.ONLY_PRODUCTS, FilterChip.Retailer.empty(), SortType.NEARBY, FilterChip.Price.empty(), true, "kaffee",
            ),
        )
        // The condition requires a non-empty list, so an empty state in between does not count as
        // narrowed.
        val offers = await(viewModel) { state -> state.allFilterItems.isNotEmpty() && state.allFilterItems.all { it is ContentItemState.Offer } }
        // Exactly these two offers of the test backend are expected for kaffee as products.
        assertEquals(
            setOf("of-3", "of-8"),
            offers.allFilterItems.map { (it as ContentItemState.Offer).contentItem.offerContext.offerId.stringId }.toSet(),
        )

        // A post-search suggestion applies its filters and searches again.
        viewModel.sendEvent(
            SearchViewEvent.PostSearchSuggestionClicked(
                "kaffee", 0, null, ContentFilter.ONLY_BROCHURES, FilterChipType.RetailerFilter.default(), SortType.NEARBY, true,
            ),
        )
        // The stand-in has no brochure called "kaffee": the offers go and no brochure comes.
        val brochures = await(viewModel) { state -> state.allFilterItems.none { it is ContentItemState.Offer } }
        assertTrue(brochures.allFilterItems.all { it is ContentItemState.Brochure })
        // A search started from a suggestion asks the catalog to scroll to the top.
        assertTrue(brochures.shouldCatalogScrollToTop)
    }

    /**
     * An offer of the results opens its brochure at the offer and goes on the shopping list.
     * "More about search", the content type chip's sheet and, the first time, the price
     * filter intro open. The empty result asks to be notified and opens the information
     * center for the recommended brochures.
     */
    @OptIn(DelicateCoroutinesApi::class)
    @Test
    fun resultsAndLinksOpenTheirScreens() {
        val koin = GlobalContext.get()
        val viewModel = koin.get<SearchViewModel> {
            parametersOf(SavedStateHandle(mapOf("searchQueryParam" to "kaffee", "saveToHistoryParam" to false)))
        }
        val effects = mutableListOf<SearchViewEffect>()
        // Collection runs on the main dispatcher, which the looper idling drives, and starts
        // before any event is sent. The job is cancelled at the end.
        val job = GlobalScope.launch(Dispatchers.Main) { viewModel.effects.collect { effects += it } }
        val offer = await(viewModel) { it.allFilterItems.isNotEmpty() }.allFilterItems.filterIsInstance<ContentItemState.Offer>().first()
        val offerId = offer.contentItem.offerContext.offerId

        viewModel.sendEvent(SearchViewEvent.ContentItemClicked(offer, ""))
        // Clicking the offer opens the brochure viewer with the clicked offer's id in its launch
        // params.
        assertEquals(offerId, launchParams<QuameBexParams>(nextIntent("viewer")).offerId)

        viewModel.sendEvent(SearchViewEvent.OfferPlusClicked(offer.contentItem))
        val list = koin.get<ShoppingListRepository>()
        // Adding to the list happens asynchronously, so the repository is polled until the offer
        // appears.
        until { runBlocking { list.findOffer(offerId) } != null }
        assertEquals(offerId, runBlocking { list.findOffer(offerId) }?.offer?.id)

        viewModel.sendEvent(SearchViewEvent.MoreAboutSearchTriggered)
        assertEquals(MoreAboutSearchParams, launchParams<MoreAboutSearchParams>(nextIntent("more about search")))

        // Sheets open through navigation, and the fragment class extra names the sheet that was
        // opened.
        viewModel.sendEvent(SearchViewEvent.FilterChipClicked(FilterChipType.PriceFilterChip(ContentFilter.ONLY_PRODUCTS)))
        assertEquals(ContentFilterBottomSheetDialogFragment::class.java.name, nextIntent("content sheet").getStringExtra(NavigationController.EXTRA_FRAGMENT_CLASS))
        viewModel.sendEvent(SearchViewEvent.FilterChipClicked(FilterChipType.CategoryFilterChip.default()))
        assertEquals(PriceFilterIntroBottomSheetDialogFragment::class.java.name, nextIntent("price intro").getStringExtra(NavigationController.EXTRA_FRAGMENT_CLASS))

        viewModel.sendEvent(SearchViewEvent.EmptySearchNotificationActivationClicked("kaffee"))
        // The activation arrives as an effect and is gathered by the collecting job above.
        until { SearchViewEffect.NotificationActivated in effects }
        assertTrue(SearchViewEffect.NotificationActivated in effects)
        // The information center opens once the recommended brochures are loaded.
        viewModel.sendEvent(SearchViewEvent.EmptyContentLoaded)
        var infoCenter: Intent? = null
        // SoldeRoTriggered is re-sent on each poll because it opens nothing until the recommended
        // brochures are loaded. The first recorded activity is kept.
        until {
            viewModel.sendEvent(SearchViewEvent.SoldeRoTriggered)
            shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity?.also { infoCenter = it } != null
        }
        infoCenter!!.setExtrasClassLoader(javaClass.classLoader)
        // The information center must receive the ids of the recommended brochures.
        assertTrue(launchParams<SoldeRoParams>(infoCenter!!).contentIds.isNotEmpty())
        job.cancel()
    }

    /**
     * Waits up to 10 seconds for the next started activity and fails with the named screen if none
     * comes. Each call consumes one recorded intent, so the calls must follow the order of the
     * events.
     */
    private fun nextIntent(what: String): Intent {
        val application = shadowOf(RuntimeEnvironment.getApplication())
        var intent: Intent? = null
        until { application.nextStartedActivity?.also { intent = it } != null }
        return requireNotNull(intent) { "$what not opened" }.apply { setExtrasClassLoader(javaClass.classLoader) }
    }

    /**
     * The cast to T is unchecked, so a wrong type fails only where the caller uses the result as
     * T.
     */
    @Suppress("DEPRECATION", "UNCHECKED_CAST")
    private fun <T : Parcelable> launchParams(intent: Intent): T =
        intent.getParcelableExtra<Parcelable>(NavigationController.EXTRA_LAUNCH_PARAMS) as T

    /**
     * Returns without failing on timeout; callers make their own assertions afterwards.
     */
    private fun until(done: () -> Boolean) {
        val deadline = System.currentTimeMillis() + 10_000
        while (!done() && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(50)
        }
    }

    /**
     * Returns the current state even if the condition never held, so the caller's assertions
     * report what was actually there.
     */
    private fun await(viewModel: SearchViewModel, done: (SearchUiState) -> Boolean): SearchUiState {
        val deadline = System.currentTimeMillis() + 10_000
        while (!done(viewModel.uiState.value) && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(50)
        }
        return viewModel.uiState.value
    }

    companion object {
        /**
         * A JUnit class rule runs one test backend for all tests of the class.
         */
        @ClassRule
        @JvmField
        val backend = TestBackend()
    }
}
