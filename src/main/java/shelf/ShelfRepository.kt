package shelf

import app.api.BrochureRepository
import app.brochure7.ContentModel
import app.sorting.RegionResolver
import shelfparams.ShelfRequest as ShelfParams

/** Loads the shelves of the home feed (v5/shelf) for a sort order and a location. */
class ShelfRepository(private val brochureRepository: BrochureRepository) {

    suspend fun getShelf(request: ShelfParams): List<ContentModel> =
        brochureRepository.loadSortedOffers(
            sortingQuery = RegionResolver.toSortingParam(request.sorting),
            latitude = request.userLocation.latitude,
            longitude = request.userLocation.longitude,
            userState = request.userState,
        )
}
