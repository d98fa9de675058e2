package app.brochure6

import app.brochure3.BrochureRepository
import app.brochure7.BrochurePagePreview
import brochure.BrochurePagePair

/**
 * Loads the previews of the given brochure pages from the backend in one request. Any failure is
 * returned as a failed [Result].
 */
class GetBrochurePagePreviewsUseCase(
    private val brochureRepository: BrochureRepository,
) {

    suspend fun execute(pages: List<BrochurePagePair>): Result<List<BrochurePagePreview>> = runCatching {
        brochureRepository.getBrochurePages(pages)
    }
}
