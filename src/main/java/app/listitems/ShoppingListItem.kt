package app.listitems

import app.brochure7.ShoppingListItemId

/**
 * An entry of the shopping list: it has an id in the list store and can be ticked off.
 */
interface ShoppingListItem {

    val isChecked: Boolean

    fun getShoppingListItemId(): ShoppingListItemId

    val itemId: ShoppingListItemId
        get() = getShoppingListItemId()
}
