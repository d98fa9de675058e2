package usecase

import app.api.BrochureRepository
import app.brochure7.BrochureId
import app.brochure7.OfferId

/**
 * Finds the page of a brochure that shows an offer, as a 0-based page index (the offers carry
 * 1-based page numbers). Fails if the brochure's offers cannot be loaded or none is [offerId].
 */
class GetOfferPageInBrochureUseCase(private val brochureRepository: BrochureRepository) {

    suspend fun getOfferPage(brochureId: BrochureId, offerId: OfferId): Result<Int> = runCatching {
        val offer = brochureRepository.loadBrochureOffers(brochureId.stringId)
            .firstOrNull { it.offerContext.offerId == offerId }
            ?: throw NoSuchElementException("Offer ${offerId.stringId} is not in brochure ${brochureId.stringId}")
        offer.offerContext.page - 1
    }
}
