package shoppinglist

/** Some files name the shopping-list use cases in this package; they are in shoppinglist.usecase. */
typealias AddShoppingListItemByModelUseCase = shoppinglist.usecase.AddShoppingListItemByModelUseCase
typealias DeleteOfferItemUseCase = shoppinglist.usecase.DeleteOfferItemUseCase
typealias GetClippingsForBrochureUseCase = shoppinglist.usecase.GetClippingsForBrochureUseCase
typealias ToggleAddItemToShoppingListUseCase = shoppinglist.usecase.ToggleAddItemToShoppingListUseCase
