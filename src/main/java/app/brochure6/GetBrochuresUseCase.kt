package app.brochure6

import app.brochure3.BrochureRepository
import app.brochure7.BrochureLegacyId
import app.brochure7.GeoLocation
import app.content.domain.Brochure

/**
 * Loads the given brochures as the backend finds them around [GeoLocation]. Any failure is
 * returned as a failed [Result].
 */
class GetBrochuresUseCase(
    private val brochureRepository: BrochureRepository,
) {

    suspend fun execute(brochureIds: List<BrochureLegacyId>, location: GeoLocation): Result<List<Brochure>> = runCatching {
        brochureRepository.getNearbyBrochures(brochureIds, location.latitude, location.longitude)
    }
}
