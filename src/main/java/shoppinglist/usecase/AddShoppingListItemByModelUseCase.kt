package shoppinglist.usecase

import app.listitems.ShoppingListItem
import app.shoppinglist.repository.OfferRepository
import app.shoppinglist.repository.ShoppingListRepository
import shoppinglist.events.OfferSource

/**
 * Puts an entry that was taken off the list back on it (the undo of a removal), with its id, tick
 * and reminder as they were.
 */
class AddShoppingListItemByModelUseCase(
    private val repository: ShoppingListRepository,
) {

    suspend operator fun invoke(item: ShoppingListItem, source: OfferSource): Result<ShoppingListItem> = runCatching {
        require(item is OfferRepository) { "Not an entry of the shopping list: $item" }
        repository.add(item)
    }
}
