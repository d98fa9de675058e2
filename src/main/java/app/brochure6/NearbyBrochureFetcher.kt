package app.brochure6

import app.brochure.BrochureDetails
import location.GetLastUserLocationUseCase
import app.result.toBrochureDetails
import app.sorting.BrochureRepository

class NearbyBrochureFetcher(
    private val brochureRepository: BrochureRepository,
    private val getLastUserLocationUseCase: GetLastUserLocationUseCase,
) {

    /**
     * Loads the brochure for the user's last known location; any failure along the way
     * is returned as a failed [Result].
     */
    suspend fun fetchBrochureNearUser(brochureId: String): Result<BrochureDetails> = runCatching {
        // The location is read before the repository call, so a location failure skips the fetch
        // and is returned as the failed Result.
        val userLocation = getLastUserLocationUseCase.invoke()
        brochureRepository.fetchBrochure(brochureId, userLocation.latitude, userLocation.longitude).toBrochureDetails()
    }
}
