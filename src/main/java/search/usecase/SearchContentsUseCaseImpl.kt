/*
 * Turns one search request into a single repository call and maps the answer back to search
 * results. The user's location is fetched first, and the optional filters and the sorting are then
 * built from the arguments. The response's items, publisher values and price range become the
 * result's items, offered retailers and price bounds.
 */
package search.usecase

import app.api.BrochureRepository
import catalog.ContentFilter
import catalog.ContentKind
import catalog.FeedItem
import catalog.Filter
import catalog.FilterValue
import catalog.Retailer
import catalog.SortType
import location.GetUserLocationUseCase
import search.viewmodel.ContentItemState
import searchmodel.SearchResults

/**
 * Searches the contents around the user's location: the content filter, the chosen retailers and
 * the price range become the request's filters, the sort type its sorting. The retailers and the
 * price range the search offers for its results come back with the found items.
 */
class SearchContentsUseCaseImpl(
    private val brochureRepository: BrochureRepository,
    private val getUserLocationUseCase: GetUserLocationUseCase,
) : SearchContentsUseCase {

    override suspend fun search(
        query: String,
        contentFilter: ContentFilter,
        retailers: List<Retailer>,
        sortType: SortType,
        minPrice: Double?,
        maxPrice: Double?,
    ): SearchResults {
        // A failure of the location lookup is not caught here, so it ends the search before any
        // request is made.
        val location = getUserLocationUseCase()
        // listOfNotNull drops each filter that has no value. For example, minPrice null and
        // maxPrice 20.0 give a price range of 0.0 to 20.0, while both null send no price filter at
        // all.
        val filters = listOfNotNull(
            contentFilter.toKinds()?.let { Filter.ContentTypeFilter(SELECT, it) },
            retailers.takeIf { it.isNotEmpty() }?.let { chosen ->
                Filter.PublisherFilter(SELECT, chosen.map { FilterValue(it.id, it.name) })
            },
            if (minPrice != null || maxPrice != null) Filter.PriceFilter(RANGE, minPrice ?: 0.0, maxPrice ?: Double.MAX_VALUE) else null,
        )
        // NOT_VISIBLE sends an empty sort list.
        val sorts = if (sortType == SortType.NOT_VISIBLE) emptyList() else listOf(sortType)
        val result = brochureRepository.searchWithFilters(location.lat, location.lng, query, filters, sorts)

        val chosenIds = retailers.map { it.id }.toSet()
        // Offered retailers whose id was among the passed retailers come back marked as favorite.
        val offeredRetailers = result.filters.filterIsInstance<Filter.PublisherFilter>()
            .flatMap { it.values }
            .map { Retailer(it.id, it.name, isFavorite = it.id in chosenIds) }
        // Only the first price filter of the response counts; without one, both bounds of the
        // result are null.
        val offeredPrice = result.filters.filterIsInstance<Filter.PriceFilter>().firstOrNull()
        return SearchResults(
            items = result.items.map { item ->
                when (item) {
                    is FeedItem.Brochure -> ContentItemState.Brochure(item)
                    is FeedItem.Offer -> ContentItemState.Offer(item)
                }
            },
            retailers = offeredRetailers,
            minPrice = offeredPrice?.min,
            maxPrice = offeredPrice?.max,
        )
    }

    /**
     * ALL and NOT_VISIBLE yield null, so no content-type filter is sent for them.
     */
    private fun ContentFilter.toKinds(): List<ContentKind>? = when (this) {
        ContentFilter.ONLY_PRODUCTS -> listOf(ContentKind.OFFER)
        ContentFilter.ONLY_BROCHURES -> listOf(ContentKind.BROCHURE)
        ContentFilter.ALL, ContentFilter.NOT_VISIBLE -> null
    }

    private companion object {
        const val SELECT = "select"
        const val RANGE = "range"
    }
}
