package app.livedata

import coremodule.ModuleProvider
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.core.module.Module
import org.koin.dsl.module

/**
 * The shopping planner tab of the home screen.
 */
class LiveDataModule : ModuleProvider {

    private val _module = lazy { createModule() }
    override fun getModule(): Module =
        _module.value

    private fun createModule() = module {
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
