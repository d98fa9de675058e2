package shoppinglist.usecase

import app.brochure7.OfferId
import app.brochure7.ShoppingListItemId
import app.shoppinglist.repository.OfferRepository
import app.shoppinglist.repository.ShoppingListRepository

/**
 * Takes offer [OfferId] off the shopping list. The result tells what was removed; it fails when
 * the offer is not on the list.
 */
class DeleteOfferItemUseCase(
    private val repository: ShoppingListRepository,
) {

    suspend operator fun invoke(offerId: OfferId): Result<Deletion> = runCatching {
        val entry = repository.findOffer(offerId) ?: throw NoSuchElementException("Offer $offerId is not on the list")
        repository.delete(entry.id)
        Deletion(entry.id, entry.title, entry.uuid, entry.offer)
    }

    suspend operator fun invoke(offerId: String): Result<Deletion> = invoke(OfferId(offerId))

    /** The removed entry [itemId] called [name], and its offer [item]. */
    data class Deletion(
        val itemId: ShoppingListItemId,
        val name: String,
        val uuid: String,
        val item: OfferRepository.ClippedOffer,
    )
}
