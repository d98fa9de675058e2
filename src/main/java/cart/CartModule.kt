package cart

import coremodule.ModuleProvider
import org.koin.core.module.Module
import org.koin.dsl.module
import shoppinglist.summary.OfferSuggestionSearcher
import shoppinglist.summary.ShoppingListHtmlBuilder

/**
 * The shopping list's helpers: the offer suggestions for a typed item and the printable list.
 */
class CartModule : ModuleProvider {

    private val _module = lazy { createModule() }
    override fun getModule(): Module =
        _module.value

    private fun createModule() = module {
        factory { OfferSuggestionSearcher(get(), get(), get(), get()) }
        factory { ShoppingListHtmlBuilder(get(), get(), get()) }
    }
}
