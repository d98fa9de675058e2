package shoppinglist

/**
 * Provides the items on the shopping list.
 */
class ShoppingListItemsProvider
