package searchmodel

import catalog.ContentFilter
import catalog.FeedItem
import catalog.SortType
import search.viewmodel.ContentItemState
import searchmodel.FilterChipStateMapper.FilterChip
import searchmodel.FilterChipStateMapper.FilterChipType

/** What happens on the unified search screen: user actions and the results of the work they start. */
sealed class SearchViewEvent {

    /** The screen opened for [searchQueryParam]. */
    data class Initialize(
        val contentFilterType: ContentFilter,
        val retailerFilterChipType: FilterChipType.RetailerFilter,
        val sortTypeFilterChipType: SortType,
        val categoryFilterChipType: FilterChipType.CategoryFilterChip,
        val saveToHistoryParam: Boolean,
        val searchQueryParam: String,
    ) : SearchViewEvent()

    /** Search [title] again with these filters. */
    data class SearchWithFilters(
        val contentFilter: ContentFilter,
        val retailerFilter: FilterChip.Retailer,
        val sortType: SortType,
        val priceFilter: FilterChip.Price,
        val isQuerySearch: Boolean,
        val title: String,
    ) : SearchViewEvent()

    /** The search for [query] returned [result]. */
    data class SearchResultLoaded(val query: String, val result: Result<SearchResults>) : SearchViewEvent()

    data class FilterSelected(val filterChip: FilterChip) : SearchViewEvent()

    /** A chip of the chip row was tapped, which opens its sheet; null closes the open sheet. */
    data class FilterChipInComposeClicked(val contentFilter: FilterChipType?) : SearchViewEvent()

    data class FilterChipClicked(
        val chipType: FilterChipType,
        val filter: ContentFilter? = null,
        val allowAllRetailers: Boolean? = null,
    ) : SearchViewEvent()

    data class FilterChipRemovalClicked(val chipType: FilterChipType, val currentData: SearchUiState) : SearchViewEvent()

    data class FilterChipRemovalUpdated(
        val contentFilter: ContentFilter,
        val retailerFilter: FilterChipType.RetailerFilter,
        val sortType: SortType,
        val categoryFilter: FilterChipType.CategoryFilterChip,
        val allowAllRetailers: Boolean,
        val title: String,
    ) : SearchViewEvent()

    data class SearchFilterUpdated(
        val contentFilter: ContentFilter,
        val retailerFilter: FilterChipType.RetailerFilter,
        val sortType: SortType,
        val categoryFilterChip: FilterChipType.CategoryFilterChip,
        val shouldCatalogScrollToTop: Boolean,
        val searchId: String?,
    ) : SearchViewEvent()

    data class PostSearchSuggestionClicked(
        val query: String,
        val position: Int,
        val searchId: String?,
        val contentFilter: ContentFilter,
        val retailerFilter: FilterChipType.RetailerFilter,
        val sortType: SortType,
        val isSelected: Boolean,
    ) : SearchViewEvent()

    data class ContentItemClicked(val item: ContentItemState, val previewUrl: String) : SearchViewEvent()

    data class OfferPlusClicked(val offer: FeedItem.Offer) : SearchViewEvent()

    data class EmptySearchNotificationActivationClicked(val offerId: String) : SearchViewEvent()

    data class GenericBrochureClicked(val brochure: brochure.BrochureItem.Brochure, val pageNumber: Int) : SearchViewEvent()

    data class ContentIdsPublished(val ids: List<String>) : SearchViewEvent()

    data object IntroBottomSheetTriggered : SearchViewEvent()

    data object MoreAboutSearchTriggered : SearchViewEvent()

    data object HeaderNavigationTriggered : SearchViewEvent()

    data object SoldeRoTriggered : SearchViewEvent()

    data object EmptyContentLoaded : SearchViewEvent()

    companion object {
        /** The "Information Center" link of the recommended brochures: opens it as [SoldeRoTriggered] does. */
        val SoldeRoClicked: SearchViewEvent get() = SoldeRoTriggered

        /** A recommended brochure was tapped ([imageUrl] is its loaded cover): opens it at its first page. */
        @Suppress("FunctionName", "UNUSED_PARAMETER")
        fun BrochureClicked(brochure: brochure.BrochureItem.Brochure, imageUrl: String): SearchViewEvent =
            GenericBrochureClicked(brochure, 1)
    }
}
