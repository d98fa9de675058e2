package offers

import app.brochure7.Offer
import app.brochure7.OfferContext
import app.offers.OffersRepository

/**
 * Looks up one offer in the context (brochure and page) it was opened from.
 */
class GetOfferUseCase(
    private val offersRepository: OffersRepository,
) {
    suspend fun execute(offerContext: OfferContext): Result<Offer> = offersRepository.loadOffer(offerContext)

    suspend operator fun invoke(offerContext: OfferContext): Result<Offer> = execute(offerContext)
}
