package app.brochure6

import app.brochure3.BrochureRepository
import app.brochure7.BrochureId
import app.brochure7.BrochurePage

/**
 * Loads one page of a brochure (its image and linkouts) from the backend. Any failure is returned
 * as a failed [Result].
 */
class GetBrochurePageUseCase(
    private val brochureRepository: BrochureRepository,
) {

    suspend operator fun invoke(brochureId: BrochureId, page: Int): Result<BrochurePage> = runCatching {
        brochureRepository.getBrochurePage(brochureId.stringId, page)
    }
}
