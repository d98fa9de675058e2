package app.conversion

import app.brochure3.BrochureRepository
import app.brochure7.BrochureId
import app.brochure7.BrochureLegacyId
import location.GetUserLocationUseCase

/**
 * Looks up the content ids of brochures known by their numeric legacy ids (old deeplinks and
 * pushes carry those) through the content API's brochure search around the user's location.
 * Brochures the API does not return are left out of the result.
 */
class ConvertLegacyBrochureIdToBrochureIdUseCase(
    private val brochureRepository: BrochureRepository,
    private val getUserLocationUseCase: GetUserLocationUseCase,
) {

    suspend fun convert(legacyIds: List<BrochureLegacyId>): Result<List<ConvertedBrochureId>> = runCatching {
        val location = getUserLocationUseCase()
        brochureRepository.getNearbyBrochures(legacyIds, location.lat, location.lng)
            .map { ConvertedBrochureId(legacyId = it.id.stringId, id = it.brochureId) }
    }

    /** A brochure's legacy id and its content id. */
    data class ConvertedBrochureId(
        val legacyId: String,
        val id: BrochureId,
    )
}
