/*
 * Builds the Koin module lazily on the first getModule call and hands back that same module on
 * later calls. The searcher, the HTML builder and the empty-screen use cases are factories, so
 * each lookup creates a new one. SlEmptyScreenRefresh is a single, so every consumer that resolves
 * it shares one instance. The view model gets the two count constants first, then the rest of its
 * arguments resolved by type from the graph.
 */
package app.livedata

import app.emptyscreen.GetOffersForEmptyScreenUseCase
import app.emptyscreen.ObserveShoppingListEmptyScreenUseCase
import app.emptyscreen.ResetSlEmptyScreenStateUseCase
import app.emptyscreen.SlEmptyScreenGetStartedButtonClickedTrackingUseCase
import app.emptyscreen.SlEmptyScreenIsVisibleTrackingUseCase
import app.emptyscreen.SlEmptyScreenOfferAddButtonClickedTrackingUseCase
import app.emptyscreen.SlEmptyScreenRefresh
import coremodule.ModuleProvider
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.core.module.Module
import org.koin.dsl.module
import shoppinglist.summary.OfferSuggestionSearcher
import shoppinglist.summary.ShoppingListHtmlBuilder

/**
 * The shopping planner tab of the home screen: its view model, the offer suggestions for a typed
 * item, the printable list and the empty screen.
 */
class LiveDataModule : ModuleProvider {

    /**
     * Holding the module in lazy means every getModule call returns the same Module object instead
     * of declaring the definitions again.
     */
    private val _module = lazy { createModule() }
    override fun getModule(): Module =
        _module.value

    private fun createModule() = module {
        factory { OfferSuggestionSearcher(get(), get(), get(), get()) }
        factory { ShoppingListHtmlBuilder(get(), get(), get()) }
        // There is one instance for the whole graph, so all the use cases that resolve it get the
        // same object.
        single { SlEmptyScreenRefresh() }
        factory { GetOffersForEmptyScreenUseCase(get(), get()) }
        // Passes the same offer count (10) that the view model receives as its second argument.
        factory { ObserveShoppingListEmptyScreenUseCase(get(), get(), get(), EMPTY_SCREEN_OFFER_COUNT) }
        factory { ResetSlEmptyScreenStateUseCase(get()) }
        factory { SlEmptyScreenIsVisibleTrackingUseCase(get()) }
        factory { SlEmptyScreenGetStartedButtonClickedTrackingUseCase(get()) }
        factory { SlEmptyScreenOfferAddButtonClickedTrackingUseCase(get()) }
        // Created through Koin's viewModel DSL, so it is tied to its owner's lifecycle rather than
        // built anew on each lookup.
        viewModel {
            ShoppingPlannerViewModel(
                EMPTY_SCREEN_BROCHURE_COUNT,
                EMPTY_SCREEN_OFFER_COUNT,
                get(), get(), get(), get(), get(), get(), get(), get(), get(), get(), get(), get(),
                get(), get(), get(), get(), get(), get(), get(), get(), get(), get(), get(), get(),
                get(), get(), get(), get(), get(), get(), get(), get(),
            )
        }
    }

    private companion object {
        /** Brochures the empty shopping list suggests: two rows of the two-column grid. */
        const val EMPTY_SCREEN_BROCHURE_COUNT = 4

        /** Offers the empty shopping list suggests. */
        const val EMPTY_SCREEN_OFFER_COUNT = 10
    }
}
