package shoppinglist.summary

import app.listitems.ListItemModel
import app.shoppinglist.repository.ShoppingListRepository

/**
 * Marks the offers and brochure pages of the list whose validity has ended by now as expired, so
 * that a list kept open past the end of an offer shows it.
 */
class GetOffersAvailabilityUseCase(
    private val repository: ShoppingListRepository,
) {

    suspend operator fun invoke(items: List<ListItemModel>): List<ListItemModel> {
        val now = System.currentTimeMillis()
        val expired = repository.getAll().filter { it.isExpired(now) }.map { it.id }.toSet()
        return items.map { item ->
            when {
                item is ListItemModel.OfferItemModel && !item.isExpired && item.getShoppingListItemId() in expired ->
                    item.copy(isExpired = true)
                item is ListItemModel.BookmarkItemModel && !item.isExpired && item.getShoppingListItemId() in expired ->
                    item.copy(isExpired = true)
                else -> item
            }
        }
    }
}
