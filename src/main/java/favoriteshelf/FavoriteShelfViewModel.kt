package favoriteshelf

import androidx.lifecycle.ViewModel
import favoriteoffers.SortFavoritesUseCase
import favorites.usecase.ObserveFavoriteUseCase
import shelfitems.GetShelfItemsUseCase
import shelfitems.ObserveShelfItemsUseCase
import shelves.ShelfStore

/**
 * The view model of the favorites shelf, on the favorite shelf store.
 */
class FavoriteShelfViewModel(
    private val sortUseCase: SortFavoritesUseCase,
    private val getShoppingListIdsUseCase: ObserveFavoriteUseCase,
    private val shoppingListStore: ShelfStore,
    private val getShoppingItemsUseCase: GetShelfItemsUseCase,
    private val getShoppingItemsShelfUseCase: ObserveShelfItemsUseCase,
) : ViewModel()
