package app.brochure6

import app.brochure7.Placement
import kotlinx.coroutines.async
import kotlinx.coroutines.coroutineScope
import app.api.BrochureRepository as ContentRepository
import app.brochure3.BrochureRepository as PageRepository

/**
 * Loads a brochure's metadata, pages and offers in parallel. A failure of any of the three fails
 * the whole [Result].
 */
class GetCompleteBrochureUseCase(
    private val contentRepository: ContentRepository,
    private val pageRepository: PageRepository,
) {

    suspend operator fun invoke(brochureId: String, placement: Placement): Result<CompleteBrochure> = runCatching {
        coroutineScope {
            val brochure = async { contentRepository.loadBrochureDetails(brochureId, placement) }
            val pages = async { pageRepository.getBrochurePagesOf(brochureId) }
            val offers = async { contentRepository.loadBrochureOffers(brochureId) }
            CompleteBrochure(brochure.await(), pages.await(), offers.await())
        }
    }
}
