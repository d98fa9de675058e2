package app.brochure6

import app.api.BrochureRepository
import app.brochure7.Brochure
import app.brochure7.StoreId

/**
 * Loads the brochures that one store carries from the backend. Any failure is returned as a
 * failed [Result].
 */
class GetBrochuresForStoreUseCase(
    private val brochureRepository: BrochureRepository,
) {

    suspend fun execute(storeId: StoreId): Result<List<Brochure.SimpleBrochure>> = runCatching {
        brochureRepository.loadStoreOffers(storeId.stringId)
    }
}
