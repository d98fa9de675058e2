/*
 * Builds the search screen's view model by handing a list of event-handling delegates, a coroutine
 * dispatcher and a state processor to BaseViewModel, which holds the SearchUiState and the
 * SearchViewEffect type. Apart from that wiring, the only behaviour written here is the init
 * block. It reads the query and the history flag from SavedStateHandle and sends one Initialize
 * event. That event carries the starting filter chip values, so everything later on this screen
 * begins from the state that event produces.
 */
package search.viewmodel

import androidx.lifecycle.SavedStateHandle
import search.viewmodel.BaseViewModel
import catalog.ContentFilter
import catalog.SortType
import searchmodel.FilterChipStateMapper
import searchmodel.SearchUiState
import searchmodel.SearchViewEffect
import searchmodel.SearchViewEvent
import kotlinx.coroutines.CoroutineDispatcher
import search.viewmodel.SearchWithFiltersHandler as SearchWithFiltersViewModelDelegate
import search.viewmodel.ContentItemClickHandler as SearchItemClickViewModelDelegate
import search.viewmodel.OfferPlusClickHandler as SearchOfferPlusClickViewModelDelegate
import search.viewmodel.IntroBottomSheetHandler as SearchIntroBottomSheetViewModelDelegate
import search.viewmodel.FilterChipClickHandler as FilterChipClickViewModelDelegate
import search.viewmodel.FilterChipRemovalHandler as FilterChipRemovalViewModelDelegate
import search.viewmodel.EmptySearchNotificationHandler as SearchNotificationActivationClickViewModelDelegate
import search.viewmodel.ContentIdsHandler as SoldeRoClickViewModelDelegate
import search.viewmodel.MoreAboutSearchHandler as MoreAboutSearchClickViewModelDelegate
import search.viewmodel.EmptyContentViewModel as EmptyContentViewModelDelegate
import search.viewmodel.PostSearchSuggestionHandler as PostSearchSuggestionClickViewModelDelegate
import search.viewmodel.HeaderNavigationHandler as HeaderNavigationViewModelDelegate
import search.viewmodel.FilterChipInComposeHandler as FilterChipInComposeClickViewModelDelegate
import search.viewmodel.GenericBrochureHandler as GenericBrochureClickViewModelDelegate

/**
 * The class defines no event handling of its own. The delegates in eventHandlers and the
 * stateProcessor go to BaseViewModel together with SearchUiState.initialState() as the starting
 * state and with useReduxStyleInitialStateSubscription set to true. Adding a delegate to the
 * constructor therefore has no effect unless it is also placed in that list.
 */
class SearchViewModel(
    private val savedStateHandle: SavedStateHandle,
    searchWithFiltersViewModelDelegate: SearchWithFiltersViewModelDelegate,
    searchItemClickViewModelDelegate: SearchItemClickViewModelDelegate,
    searchOfferPlusClickViewModelDelegate: SearchOfferPlusClickViewModelDelegate,
    searchIntroBottomSheetDialogViewModelDelegate: SearchIntroBottomSheetViewModelDelegate,
    filterChipClickViewModelDelegate: FilterChipClickViewModelDelegate,
    filterChipRemovalViewModelDelegate: FilterChipRemovalViewModelDelegate,
    searchNotificationActivationClickViewModelDelegate: SearchNotificationActivationClickViewModelDelegate,
    soldeRoClickViewModelDelegate: SoldeRoClickViewModelDelegate,
    moreAboutSearchClickViewModelDelegate: MoreAboutSearchClickViewModelDelegate,
    emptyContentViewModelDelegate: EmptyContentViewModelDelegate,
    postSearchSuggestionClickViewModelDelegate: PostSearchSuggestionClickViewModelDelegate,
    headerNavigationViewModelDelegate: HeaderNavigationViewModelDelegate,
    filterChipInComposeClickViewModelDelegate: FilterChipInComposeClickViewModelDelegate,
    genericBrochureClickViewModelDelegate: GenericBrochureClickViewModelDelegate,
    processorDispatcher: CoroutineDispatcher,
    stateProcessor: StateProcessor,
) : BaseViewModel<SearchViewEvent, SearchViewEffect, SearchUiState>(
    processorDispatcher = processorDispatcher,
    eventHandlers = listOf(
        searchWithFiltersViewModelDelegate,
        searchItemClickViewModelDelegate,
        searchOfferPlusClickViewModelDelegate,
        searchIntroBottomSheetDialogViewModelDelegate,
        filterChipClickViewModelDelegate,
        filterChipRemovalViewModelDelegate,
        searchNotificationActivationClickViewModelDelegate,
        soldeRoClickViewModelDelegate,
        moreAboutSearchClickViewModelDelegate,
        postSearchSuggestionClickViewModelDelegate,
        headerNavigationViewModelDelegate,
        filterChipInComposeClickViewModelDelegate,
        headerNavigationViewModelDelegate,
        emptyContentViewModelDelegate,
        genericBrochureClickViewModelDelegate
    ),
    initialState = SearchUiState.initialState(),
    stateProcessor = stateProcessor,
    useReduxStyleInitialStateSubscription = true,
) {

    // Kotlin runs the BaseViewModel constructor before this block, so the handlers, dispatcher and
    // initial state are already set when the Initialize event is sent.
    init {
        // orEmpty turns an absent or null entry into an empty string, so Initialize always
        // receives a non-null query.
        val searchQueryParam = savedStateHandle.get<String>("searchQueryParam").orEmpty()
        // The flag is true only when the caller stored true under this key; an absent or null
        // entry gives false.
        val saveToHistoryParam = savedStateHandle.get<Boolean>("saveToHistoryParam") ?: false

        // Only the query and the history flag come from saved arguments. Content and sort filters
        // always start as NOT_VISIBLE, and the retailer and category chips always start at their
        // default() values.
        sendEvent(
            SearchViewEvent.Initialize(
                contentFilterType = ContentFilter.NOT_VISIBLE,
                retailerFilterChipType = FilterChipStateMapper.FilterChipType.RetailerFilter.default(),
                sortTypeFilterChipType = SortType.NOT_VISIBLE,
                categoryFilterChipType = FilterChipStateMapper.FilterChipType.CategoryFilterChip.default(),
                saveToHistoryParam = saveToHistoryParam,
                searchQueryParam = searchQueryParam
            )
        )
    }
}
