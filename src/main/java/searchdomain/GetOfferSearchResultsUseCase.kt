package searchdomain

import app.offers.OffersRepository
import location.GetUserLocationUseCase
import search.OfferSearchResult

/**
 * One page of the offers that match a query around the user's location. [source] names the list
 * that asks ("shopping_planner_search_results" searches with the shopping planner's search).
 */
class GetOfferSearchResultsUseCase(
    private val offersRepository: OffersRepository,
    private val getUserLocationUseCase: GetUserLocationUseCase,
) {

    suspend operator fun invoke(
        query: String,
        fieldQuery: String?,
        sorting: String? = null,
        source: String,
        pageSize: Int,
        page: Int = 0,
    ): Result<OfferSearchResult> =
        runCatching { getUserLocationUseCase() }.fold(
            onSuccess = { location ->
                offersRepository.searchOffers(
                    query = query,
                    fieldQuery = fieldQuery,
                    latitude = location.latitude,
                    longitude = location.longitude,
                    sorting = sorting,
                    source = source,
                    pageSize = pageSize,
                    page = page,
                )
            },
            onFailure = { Result.failure(it) },
        )
}
