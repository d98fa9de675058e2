package search.usecase

import catalog.ContentFilter
import catalog.Retailer
import catalog.SortType
import searchmodel.SearchResults

/**
 * Runs the unified search (backend "v6/contents/search") for [query] near the user, narrowed by the
 * given filters.
 */
fun interface SearchContentsUseCase {
    suspend fun search(
        query: String,
        contentFilter: ContentFilter,
        retailers: List<Retailer>,
        sortType: SortType,
        minPrice: Double?,
        maxPrice: Double?,
    ): SearchResults
}
