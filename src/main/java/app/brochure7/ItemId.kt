package app.brochure7

/** The shopping-list events name the id of a shopping-list entry ItemId. */
typealias ItemId = ShoppingListItemId
