package app.shoppinglist

/** The favorites screen names the use case in this package; it is in shoppinglist.usecase. */
typealias ToggleAddItemToShoppingListUseCase = shoppinglist.usecase.ToggleAddItemToShoppingListUseCase
