package offeritems

import app.brochure7.OfferId
import app.shoppinglist.repository.OfferRepository
import app.shoppinglist.repository.ShoppingListRepository
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.map

/** The shopping-list entry of offer [OfferId], or null while the offer is not on the list. */
class ObserveOfferItemUseCase(
    private val repository: ShoppingListRepository,
) {

    operator fun invoke(offerId: OfferId): Flow<OfferRepository.ShoppingListItem?> =
        repository.observe()
            .map { items -> items.filterIsInstance<OfferRepository.Clipping>().firstOrNull { it.offer.id == offerId } }
            .distinctUntilChanged()
}
