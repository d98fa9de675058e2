package storeusecases

import app.brochure3.BrochureRepository
import app.brochure7.Store

/**
 * Fetches one store by its id. A failing request is returned as a failed [Result].
 */
class GetStoreUseCase(
    private val storeRepository: BrochureRepository,
) {

    suspend fun execute(storeId: String): Result<Store> = runCatching {
        storeRepository.getBrochure(storeId)
    }

    suspend operator fun invoke(storeId: String): Result<Store> = execute(storeId)
}
