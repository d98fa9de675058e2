package stores

import app.brochure3.BrochureRepository
import app.brochure7.Store
import app.brochure7.StoreSearchRequest
import geo.GeoBounds

/**
 * Finds the stores inside [GeoBounds] that a [StoreSearchRequest] asks for, nearest to the
 * box's centre first. A failing request is returned as a failed [Result].
 */
class GetStoresInAreaUseCase(
    private val storeRepository: BrochureRepository,
) {

    suspend fun execute(bounds: GeoBounds, request: StoreSearchRequest): Result<List<Store>> = runCatching {
        val brochureId = when (request) {
            is StoreSearchRequest.ByBrochure -> request.brochureId
            is StoreSearchRequest.Query -> request.query.stringId
        }
        if (brochureId != null) {
            // The stores of a brochure are searched around the box's centre, then cut to the box.
            storeRepository.getBrochuresNearBrochure(brochureId, bounds.centerLat, bounds.centerLon)
                .filter { bounds.contains(it.latitude, it.longitude) }
        } else {
            storeRepository.getBrochuresInBounds(
                maxLat = bounds.maxLat,
                maxLng = bounds.maxLon,
                minLat = bounds.minLat,
                minLng = bounds.minLon,
                publisherId = null,
                limit = MAX_STORES,
            )
        }
    }

    suspend operator fun invoke(bounds: GeoBounds, request: StoreSearchRequest): Result<List<Store>> =
        execute(bounds, request)

    private companion object {
        const val MAX_STORES = 100
    }
}
