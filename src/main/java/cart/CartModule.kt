package cart

import app.shoppinglist.repository.ShoppingListDatabase
import app.shoppinglist.repository.ShoppingListRepository
import coremodule.ModuleProvider
import org.koin.android.ext.koin.androidContext
import org.koin.core.module.Module
import org.koin.dsl.module
import shoppinglist.summary.OfferSuggestionSearcher
import shoppinglist.summary.ShoppingListHtmlBuilder
import shoppinglist.usecase.AddShoppingListItemByModelUseCase
import shoppinglist.usecase.AddShoppingListItemByOfferIdUseCase
import shoppinglist.usecase.AddShoppingListItemByTitleUseCase
import shoppinglist.usecase.CheckItemUseCase
import shoppinglist.usecase.DeleteAllItemsUseCase
import shoppinglist.usecase.DeleteCheckedItemsUseCase
import shoppinglist.usecase.DeleteExpiredItemsUseCase
import shoppinglist.usecase.DeleteShoppingListItemUseCase
import shoppinglist.usecase.GetClippingsForBrochureUseCase
import shoppinglist.usecase.ToggleAddItemToShoppingListUseCase
import shoppinglist.usecase.UpdateShoppingListNotificationUseCase

/**
 * The shopping list: the list kept on the device, the use cases that change it, the offer
 * suggestions for a typed item and the printable list.
 */
class CartModule : ModuleProvider {

    private val _module = lazy { createModule() }
    override fun getModule(): Module =
        _module.value

    private fun createModule() = module {
        single { ShoppingListDatabase(androidContext()) }
        single { ShoppingListRepository(get()) }
        factory { AddShoppingListItemByTitleUseCase(get()) }
        factory { AddShoppingListItemByOfferIdUseCase(get(), get(), get(), get()) }
        factory { AddShoppingListItemByModelUseCase(get()) }
        factory { ToggleAddItemToShoppingListUseCase(get(), get(), get()) }
        factory { CheckItemUseCase(get(), get()) }
        factory { DeleteShoppingListItemUseCase(get(), get()) }
        factory { DeleteCheckedItemsUseCase(get()) }
        factory { DeleteExpiredItemsUseCase(get()) }
        factory { DeleteAllItemsUseCase(get()) }
        factory { GetClippingsForBrochureUseCase(get()) }
        factory { UpdateShoppingListNotificationUseCase(androidContext(), get()) }
        factory { OfferSuggestionSearcher(get(), get(), get(), get()) }
        factory { ShoppingListHtmlBuilder(get(), get(), get()) }
    }
}
