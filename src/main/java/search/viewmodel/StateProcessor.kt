/*
 * Acts as a pure reducer: each call returns a copy of the given state changed for the event, or
 * the state itself for events it does not list. The four events the search handler acts on set the
 * loading flag, and all of them except Initialize also clear any error. SearchResultLoaded ends
 * loading with either results or an error.
 */
package search.viewmodel

import catalog.ContentFilter
import catalog.SortType
import searchmodel.FilterChipStateMapper.FilterChip
import searchmodel.FilterChipStateMapper.FilterChipType
import searchmodel.FilterType
import searchmodel.SearchUiState
import searchmodel.SearchViewEvent

/**
 * Folds each event of the search screen into its state: the query and filters an event sets, the
 * filter sheet a chip opens, and the results (or the error) of a search.
 */
class StateProcessor : (SearchUiState, SearchViewEvent) -> SearchUiState {

    /**
     * Initialize shows loading only for a non-blank query, since a blank one is never searched.
     * SearchWithFilters also closes any open filter sheet. A chip removal keeps the price filter
     * only while the category filter has a range, and a filter update always empties it. A loaded
     * result re-marks the offered retailers as favorite by the currently selected ids and keeps
     * the old retailer list when none are offered. It overrides the category price bounds only
     * with non-null ones. A failure keeps the previous items and only sets the error.
     */
    override fun invoke(state: SearchUiState, event: SearchViewEvent): SearchUiState = when (event) {
        is SearchViewEvent.Initialize -> state.copy(
            searchText = event.searchQueryParam,
            headerTitle = event.searchQueryParam,
            saveToHistory = event.saveToHistoryParam,
            contentFilter = SearchUiState.Value(event.contentFilterType),
            sortFilterContent = SearchUiState.Value(event.sortTypeFilterChipType),
            retailerList = FilterChip.Retailer(event.retailerFilterChipType.retailers),
            categoryFilter = event.categoryFilterChipType,
            isPaginationLoading = event.searchQueryParam.isNotBlank(),
        )

        is SearchViewEvent.SearchWithFilters -> state.copy(
            searchText = event.title,
            headerTitle = event.title,
            isQuerySearch = event.isQuerySearch,
            contentFilter = SearchUiState.Value(event.contentFilter),
            retailerList = event.retailerFilter,
            sortFilterContent = SearchUiState.Value(event.sortType),
            priceFilter = event.priceFilter,
            filters = SearchUiState.Filters(FilterType.NONE),
            isPaginationLoading = true,
            errorEvent = null,
        )

        is SearchViewEvent.FilterChipRemovalUpdated -> state.copy(
            contentFilter = SearchUiState.Value(event.contentFilter),
            retailerList = FilterChip.Retailer(event.retailerFilter.retailers),
            sortFilterContent = SearchUiState.Value(event.sortType),
            categoryFilter = event.categoryFilter,
            priceFilter = if (event.categoryFilter.hasRange) state.priceFilter else FilterChip.Price.empty(),
            allowAllRetailers = event.allowAllRetailers,
            isPaginationLoading = true,
            errorEvent = null,
        )

        is SearchViewEvent.SearchFilterUpdated -> state.copy(
            contentFilter = SearchUiState.Value(event.contentFilter),
            retailerList = FilterChip.Retailer(event.retailerFilter.retailers),
            sortFilterContent = SearchUiState.Value(event.sortType),
            categoryFilter = event.categoryFilterChip,
            priceFilter = FilterChip.Price.empty(),
            shouldCatalogScrollToTop = event.shouldCatalogScrollToTop,
            isPaginationLoading = true,
            errorEvent = null,
        )

        is SearchViewEvent.SearchResultLoaded -> event.result.fold(
            onSuccess = { results ->
                // Without a chosen filter an empty result is simply empty; with one the screen
                // offers to reset the filters.
                val filtered = hasActiveFilters(state)
                val chosen = state.selectedRetailers.map { it.id }.toSet()
                state.copy(
                    isPaginationLoading = false,
                    allFilterItems = results.items,
                    retailerList = FilterChip.Retailer(
                        results.retailers.map { it.copy(isFavorite = it.id in chosen) }
                            .ifEmpty { state.retailerList.retailers },
                    ),
                    categoryFilter = state.categoryFilter.copy(
                        minPrice = results.minPrice ?: state.categoryFilter.minPrice,
                        maxPrice = results.maxPrice ?: state.categoryFilter.maxPrice,
                    ),
                    errorEvent = if (results.items.isEmpty() && filtered) SearchUiState.Error.NoResults else null,
                    hasNoResult = results.items.isEmpty() && !filtered,
                )
            },
            onFailure = { error ->
                state.copy(isPaginationLoading = false, errorEvent = SearchUiState.Error.Failure(error))
            },
        )

        is SearchViewEvent.FilterSelected -> when (val chip = event.filterChip) {
            is FilterChip.Sort -> state.copy(sortFilterContent = SearchUiState.Value(chip.sortType))
            is FilterChip.Content -> state.copy(contentFilter = SearchUiState.Value(chip.contentFilter))
            is FilterChip.Price -> state.copy(priceFilter = chip)
            is FilterChip.Retailer -> state.copy(retailerList = chip)
        }.copy(filters = SearchUiState.Filters(FilterType.NONE))

        is SearchViewEvent.FilterChipInComposeClicked -> state.copy(
            filters = SearchUiState.Filters(
                when (event.contentFilter) {
                    // A null chip closes any open filter sheet; every other chip type opens the
                    // one sheet listed for it here, and FilterSelected later closes it again.
                    null -> FilterType.NONE
                    is FilterChipType.PriceFilterChip -> FilterType.CONTENT
                    is FilterChipType.CategoryFilterChip -> FilterType.PRICE
                    is FilterChipType.RetailerFilter -> FilterType.RETAILER
                    is FilterChipType.NearbyFilterChip -> FilterType.SORT
                },
            ),
        )

        else -> state
    }

    /**
     * Decides between the two empty outcomes of a result, and it reads the state from before the
     * result is applied. For example, no items with ONLY_BROCHURES chosen set the NoResults error.
     * No items with ALL, NEARBY sorting, no selected retailer and no price bound only set
     * hasNoResult.
     */
    private fun hasActiveFilters(state: SearchUiState): Boolean =
        state.contentFilter.value.let { it != ContentFilter.ALL && it != ContentFilter.NOT_VISIBLE } ||
            state.sortFilterContent.value.let { it != SortType.NEARBY && it != SortType.NOT_VISIBLE } ||
            state.selectedRetailers.isNotEmpty() ||
            state.priceFilter.min != null || state.priceFilter.max != null
}
