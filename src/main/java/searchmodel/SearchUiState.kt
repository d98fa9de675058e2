/*
 * Holds everything the unified search screen renders as one immutable value that is replaced by
 * copies. The derived properties below rebuild their small holders from the fields on every read
 * instead of storing them, so they always match the current fields.
 */
package searchmodel

import catalog.ContentFilter
import catalog.Retailer
import catalog.SortType
import search.viewmodel.ContentItemState
import searchmodel.FilterChipStateMapper.FilterChip
import searchmodel.FilterChipStateMapper.FilterChipType

/** What the unified search screen shows: the query, the filters and the results. */
data class SearchUiState(
    val searchText: String = "",
    val isQuerySearch: Boolean = true,
    val saveToHistory: Boolean = false,
    val headerTitle: String = "",
    val contentFilter: Value<ContentFilter> = Value(ContentFilter.NOT_VISIBLE),
    val sortFilterContent: Value<SortType> = Value(SortType.NOT_VISIBLE),
    val retailerList: FilterChip.Retailer = FilterChip.Retailer.empty(),
    val priceFilter: FilterChip.Price = FilterChip.Price.empty(),
    val categoryFilter: FilterChipType.CategoryFilterChip = FilterChipType.CategoryFilterChip.default(),
    val allowAllRetailers: Boolean = true,
    val filters: Filters = Filters(FilterType.NONE),
    val isPaginationLoading: Boolean = false,
    val errorEvent: Error? = null,
    val hasNoResult: Boolean = false,
    val allFilterItems: List<ContentItemState> = emptyList(),
    val showNoLocationHintBox: Boolean = false,
    val isNearbyEnabled: Boolean = true,
    val shouldCatalogScrollToTop: Boolean = false,
) {
    data class Value<T>(val value: T)

    data class Selection<T>(val selected: T)

    data class Filters(val openFilterType: FilterType)

    data class Query(val title: String)

    data class SearchParams(val type: ContentFilter)

    data class FilterState(val filters: List<FilterChipType>)

    sealed class Error {
        /** The search found nothing with the chosen filters. */
        data object NoResults : Error()

        data class Failure(val throwable: Throwable) : Error()
    }

    val query: Query get() = Query(searchText)

    val searchHeader: Query get() = Query(headerTitle)

    /**
     * Built from the same content filter as contentFilterSelection, so the two always agree.
     */
    val searchParams: SearchParams get() = SearchParams(contentFilter.value)

    /** The sort chosen by the user; null while the default order (NEARBY) is used. */
    val availableSortType: Selection<Value<SortType>?>
        get() = Selection(sortFilterContent.takeIf { it.value != SortType.NEARBY && it.value != SortType.NOT_VISIBLE })

    val contentFilterSelection: Selection<ContentFilter> get() = Selection(contentFilter.value)

    val sortTypeSelection: Selection<SortType> get() = Selection(sortFilterContent.value)

    /**
     * The chip is built without a retailerId, so the chip obtained here never carries one.
     */
    val retailerFilter: FilterChipType.RetailerFilter get() = FilterChipType.RetailerFilter(retailerList.retailers)

    /**
     * Rebuilt on each read. In the price chip, a bound of priceFilter takes precedence over the
     * categoryFilter bound. For example, a min of 2.0 and a max of null give a min of 2.0, the
     * category's max, and a hasRange of false.
     */
    val filterState: FilterState get() = FilterState(FilterChipStateMapper.map(this))

    /**
     * Empty when no retailer is marked selected, and also when the list is empty.
     */
    val selectedRetailers: List<Retailer> get() = retailerList.retailers.filter { it.isSelected }

    companion object {
        fun initial() = SearchUiState()

        /**
         * Same as initial(), with every field at its default.
         */
        fun initialState() = initial()
    }
}
