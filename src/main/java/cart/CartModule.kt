package cart

import app.listmappers.TotalCountMapper
import app.print.ShowPrintUseCase
import app.shoppinglist.ShoppingListShareTextBuilder
import app.shoppinglist.repository.ShoppingListDatabase
import app.shoppinglist.repository.ShoppingListRepository
import coremodule.ModuleProvider
import offeritems.ObserveOfferItemUseCase
import org.koin.android.ext.koin.androidApplication
import org.koin.android.ext.koin.androidContext
import org.koin.core.module.Module
import org.koin.dsl.module
import share.ShowShareUseCase
import shoppinglist.summary.GetOffersAvailabilityUseCase
import shoppinglist.summary.ObserveShoppingListUseCase
import shoppinglist.usecase.AddShoppingListItemByModelUseCase
import shoppinglist.usecase.AddShoppingListItemByOfferIdUseCase
import shoppinglist.usecase.AddShoppingListItemByTitleUseCase
import shoppinglist.usecase.CheckItemUseCase
import shoppinglist.usecase.DeleteAllItemsUseCase
import shoppinglist.usecase.DeleteOfferItemUseCase
import shoppinglist.usecase.DeleteCheckedItemsUseCase
import shoppinglist.usecase.DeleteExpiredItemsUseCase
import shoppinglist.usecase.DeleteShoppingListItemUseCase
import shoppinglist.usecase.GetClippingsForBrochureUseCase
import shoppinglist.usecase.ToggleAddItemToShoppingListUseCase
import shoppinglist.usecase.UpdateShoppingListNotificationUseCase

/**
 * The shopping list: the list kept on the device and the use cases that read and change it.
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
        factory { DeleteOfferItemUseCase(get()) }
        factory { ObserveOfferItemUseCase(get()) }
        factory { UpdateShoppingListNotificationUseCase(androidContext(), get()) }
        factory { ObserveShoppingListUseCase(get(), get()) }
        factory { GetOffersAvailabilityUseCase(get()) }
        factory { TotalCountMapper() }
        factory { ShoppingListShareTextBuilder(get(), get()) }
        factory { ShowShareUseCase(androidContext()) }
        // Created at start, so it already follows the activities when the first screen resumes.
        single(createdAtStart = true) { ShowPrintUseCase(androidApplication()) }
    }
}
