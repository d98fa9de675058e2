/*
 * Runs a content search for each of four screen events and feeds the outcome back as a
 * SearchResultLoaded event. The query and the price bounds are kept in fields between events.
 * Initialize and SearchWithFilters set the query, SearchWithFilters sets the bounds, and filter
 * updates clear them.
 */
package search.viewmodel

import app.search.SearchHistoryRepository
import app.ui.HandlerRegistry
import app.ui.ViewModelEventHandler
import catalog.ContentFilter
import catalog.Retailer
import catalog.SortType
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import logging.Logger
import search.id.SearchIdManager
import search.usecase.SearchContentsUseCase
import searchmodel.SearchViewEffect
import searchmodel.SearchViewEvent

/**
 * Runs the searches of the search screen: the first one for the opening query (recorded in the
 * search history when asked), and a new one whenever the filters change. The result goes back into
 * the view model as [SearchViewEvent.SearchResultLoaded].
 */
class SearchWithFiltersHandler(
    private val searchContentsUseCase: SearchContentsUseCase,
    private val searchHistoryRepository: SearchHistoryRepository,
    private val searchIdManager: SearchIdManager,
) : ViewModelEventHandler<SearchViewEvent, SearchViewEffect>() {

    /**
     * Searches run one at a time under this lock, so two events arriving close together never call
     * the use case in parallel.
     */
    private val mutex = Mutex()
    private var query: String = ""
    private var minPrice: Double? = null
    private var maxPrice: Double? = null

    override fun setupViewModelEvents(viewModelEventManager: HandlerRegistry<SearchViewEvent>) {
        viewModelEventManager.addSuspendHandler(this::handleInitialize)
        viewModelEventManager.addSuspendHandler(this::handleSearchWithFilters)
        viewModelEventManager.addSuspendHandler(this::handleFilterChipRemovalUpdated)
        viewModelEventManager.addSuspendHandler(this::handleSearchFilterUpdated)
    }

    suspend fun handleInitialize(event: SearchViewEvent.Initialize) {
        query = event.searchQueryParam
        // A blank query ends here: no new search id, no history entry and no result event.
        if (query.isBlank()) return
        searchIdManager.newSearchId()
        if (event.saveToHistoryParam) {
            // A failed history write is only logged; the search still runs.
            runCatching { searchHistoryRepository.recordSearch(query) }
                .onFailure { Logger.error(it, "Could not record the search") }
        }
        // Price bounds are not set here, so this search uses whatever the fields hold, which is
        // null on a new handler.
        search(event.contentFilterType, event.retailerFilterChipType.retailers, event.sortTypeFilterChipType)
    }

    suspend fun handleSearchWithFilters(event: SearchViewEvent.SearchWithFilters) {
        query = event.title
        minPrice = event.priceFilter.min
        maxPrice = event.priceFilter.max
        search(event.contentFilter, event.retailerFilter.retailers, event.sortType)
    }

    /**
     * The price range survives a chip removal only while the category filter still has a range;
     * otherwise both bounds are cleared before the search.
     */
    suspend fun handleFilterChipRemovalUpdated(event: SearchViewEvent.FilterChipRemovalUpdated) {
        if (!event.categoryFilter.hasRange) {
            minPrice = null
            maxPrice = null
        }
        search(event.contentFilter, event.retailerFilter.retailers, event.sortType)
    }

    suspend fun handleSearchFilterUpdated(event: SearchViewEvent.SearchFilterUpdated) {
        minPrice = null
        maxPrice = null
        search(event.contentFilter, event.retailerFilter.retailers, event.sortType)
    }

    private suspend fun search(contentFilter: ContentFilter, retailers: List<Retailer>, sortType: SortType) = mutex.withLock {
        // Read inside the lock so the result event names the query actually searched, even if
        // another event changes the field meanwhile.
        val searchedQuery = query
        // runCatching turns a thrown error into a failed Result, which is logged and still
        // delivered, so a failure reaches the screen as a result event.
        val result = runCatching {
            searchContentsUseCase.search(
                query = searchedQuery,
                contentFilter = contentFilter,
                retailers = retailers.filter { it.isSelected },
                sortType = sortType,
                minPrice = minPrice,
                maxPrice = maxPrice,
            )
        }
        result.onFailure { Logger.error(it, "Search failed") }
        sendEvent(SearchViewEvent.SearchResultLoaded(searchedQuery, result))
    }
}
