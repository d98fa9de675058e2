package shoppinglist.usecase

import app.brochure7.OfferContext
import app.shoppinglist.repository.ShoppingListRepository
import shoppinglist.events.OfferSource

/**
 * Puts an offer on the shopping list, or takes it off if it is there already. The result is true
 * when the offer was added and false when it was removed.
 */
class ToggleAddItemToShoppingListUseCase(
    private val repository: ShoppingListRepository,
    private val addShoppingListItemByOfferIdUseCase: AddShoppingListItemByOfferIdUseCase,
    private val deleteShoppingListItemUseCase: DeleteShoppingListItemUseCase,
) {

    suspend fun toggle(
        trackingContext: OfferContext,
        offerSource: OfferSource,
        searchId: String? = null,
    ): Result<Boolean> = runCatching {
        val existing = repository.findOffer(trackingContext.offerId)
        if (existing != null) {
            deleteShoppingListItemUseCase(existing.id, offerSource).getOrThrow()
            false
        } else {
            addShoppingListItemByOfferIdUseCase(trackingContext, offerSource, searchId).getOrThrow()
            true
        }
    }

    suspend fun toggle(offerContext: OfferContext, source: OfferSource): Result<Boolean> =
        toggle(offerContext, source, null)

    suspend operator fun invoke(offerContext: OfferContext, source: OfferSource): Result<Boolean> =
        toggle(offerContext, source, null)
}
