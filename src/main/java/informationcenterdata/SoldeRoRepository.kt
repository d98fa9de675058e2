package informationcenterdata

import app.api.BrochureRepository
import app.brochure7.BrochureResult

/**
 * The information-center details ("why am I seeing this": advertiser and orderer) of content
 * items, fetched from the backend's information center (POST v1/informationCenterDetails).
 */
class SoldeRoRepository(
    private val brochureRepository: BrochureRepository,
) {

    /** The details of [contentIds]; a failed request is returned as a failed [Result]. */
    suspend fun getBrochures(contentIds: List<String>): Result<BrochureResult> = runCatching {
        brochureRepository.loadContentItems(contentIds)
    }
}
