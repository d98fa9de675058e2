/*
 * Loads the user's shelf as brochure items. It looks up location, zip code and user state, asks
 * the repository for shelf content under a sorting, and maps standard and promoted brochures with
 * a region taken from that same sorting. Any thrown error becomes a failed Result, and loggable
 * errors are also logged. Both public loaders go through fetchShelves with the stored sorting.
 */
package shelf

import shelfusecases.GetUserStateUseCase
import errors.isLoggable
import shelfparams.ShelfRequest
import logging.Logger
import app.brochure7.ContentModel
import app.sorting.RegionResolver
import app.sorting.SearchRequest
import mapper.GenericBrochureMapper
import location.GetUserLocationUseCase
import shelfitems.BrochureItem
import app.emptypage.EmptyPageBrochureItem

class ShelfLoader(
    private val getUserLocationUseCase: GetUserLocationUseCase,
    private val getUserStateUseCase: GetUserStateUseCase,
    private val getShelfSortingUseCase: GetShelfSortingUseCase,
    private val shelfRepository: ShelfRepository,
    private val genericBrochureMapper: GenericBrochureMapper
) {
    /**
     * Location and zip code come from one location lookup, while the user state is fetched
     * separately for each request.
     */
    private suspend fun fetchSortedShelves(sorting: SearchRequest): List<ContentModel> {
        val userLocation = getUserLocationUseCase()
        return shelfRepository.getShelf(
            ShelfRequest(
                sorting = sorting,
                userLocation = userLocation.location,
                userZipCode = userLocation.zipCode,
                userState = getUserStateUseCase()
            )
        )
    }

    suspend fun fetchShelves(sorting: SearchRequest? = null): Result<List<BrochureItem>> =
        runCatching {
            // A passed sorting takes precedence; only when it is null is the stored shelf sorting
            // fetched.
            val activeSorting = sorting ?: getShelfSortingUseCase()
            val contents = fetchSortedShelves(
                sorting = activeSorting,
            )

            // Every other content model type is dropped, so a shelf without standard or promoted
            // brochures yields a successful empty list.
            contents.mapNotNull { brochureItem ->
                when (brochureItem) {
                    is ContentModel.StandardBrochure -> genericBrochureMapper.map(
                        brochureItem,
                        RegionResolver.resolve(sorting = activeSorting)
                    )

                    is ContentModel.PromotedBrochure -> genericBrochureMapper.map(
                        brochureItem,
                        RegionResolver.resolve(sorting = activeSorting)
                    )

                    else -> null
                }
            }
        }.onFailure { exception ->
            if (exception.isLoggable()) {
                // Logging doesn't change the outcome: the failed Result still reaches the caller.
                Logger.error(exception, "Could not load shelf").send()
            }
        }

    /** The shelf's brochures in the stored shelf order. */
    suspend fun loadSortedShelves(): Result<List<BrochureItem>> = fetchShelves()

    /** The shelf's brochures for a screen without content of its own, by their content ids. */
    suspend fun load(): Result<List<EmptyPageBrochureItem>> =
        fetchShelves().map { items ->
            items.map { when (it) { is BrochureItem.BrochureContent -> EmptyPageBrochureItem.Brochure(it.contentId) } }
        }
}
