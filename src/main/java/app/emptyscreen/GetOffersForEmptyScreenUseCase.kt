package app.emptyscreen

import app.brochure7.baseUrl
import app.emptystate.EmptyScreenState
import app.offers.OffersRepository
import location.GetLastUserLocationUseCase

/**
 * Offers near the user's last location, to suggest on the empty shopping list: at most [count],
 * or null if they could not be loaded.
 */
class GetOffersForEmptyScreenUseCase(
    private val offersRepository: OffersRepository,
    private val getLastUserLocationUseCase: GetLastUserLocationUseCase,
) {

    suspend operator fun invoke(count: Int): List<EmptyScreenState.OfferItem>? {
        val location = getLastUserLocationUseCase()
        return offersRepository.loadOffersNearby(location.latitude, location.longitude)
            .getOrNull()
            ?.take(count)
            ?.map { offer ->
                EmptyScreenState.OfferItem(
                    offerId = offer.offerContext.offerId.stringId,
                    offerContext = offer.offerContext,
                    title = offer.name,
                    imageUrl = offer.imageFromBrochure.baseUrl(),
                    publisherName = offer.publisherName,
                )
            }
    }
}
