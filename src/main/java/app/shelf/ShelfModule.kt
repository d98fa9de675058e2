package app.shelf

import app.ads.AdManager
import app.blog.BlogNavigator
import app.experiments.ExperimentManager
import app.orders.OrderFormatter
import app.orders.OrderNavigator
import app.orders.OrderTracker
import app.referral.ReferralService
import app.shelf.grid.CardColumnCalculator
import app.shelf.grid.CardHeightCalculator
import app.shelf.grid.CardSpacingCalculator
import app.shelf.grid.CardWidthCalculator
import app.shelf.superbanner.SuperbannerVariantMapper
import app.tour.TourTracker
import coremodule.ModuleProvider
import org.koin.android.ext.koin.androidContext
import org.koin.core.module.Module
import org.koin.core.module.dsl.viewModel
import org.koin.dsl.module
import app.app.helper.CategoryHelper
import categorydomain.GetCategoriesUseCase
import mapper.GenericBrochureMapper
import shelf.GetShelfSortingUseCase
import shelf.ShelfLoader
import shelfusecases.GetUserStateUseCase
import shelf.ShelfRepository

/**
 * The home shelf: its view model, the shelf data it loads and the services its cards use (orders,
 * blog, ads, A/B tests, referral, tour, card sizes).
 */
class ShelfModule : ModuleProvider {

    private val _module = lazy { createModule() }
    override fun getModule(): Module = _module.value

    private fun createModule() = module {
        factory { ShelfRepository(get()) }
        factory { GetShelfSortingUseCase(get()) }
        viewModel { ShelfViewModel(get(), get(), get(), get(), get(), get(), get(), get(), get(), get()) }
        factory { OrderTracker(get()) }
        factory { OrderNavigator() }
        factory { OrderFormatter(androidContext()) }
        single { AdManager() }
        factory { BlogNavigator(get()) }
        factory { SuperbannerVariantMapper() }
        factory { ExperimentManager(get()) }
        // One referral for the whole app: the content opened now, until its closing is tracked
        single { ReferralService() }
        factory { TourTracker(get()) }
        factory { CardColumnCalculator() }
        factory { CardWidthCalculator() }
        factory { CardHeightCalculator() }
        factory { CardSpacingCalculator() }
        // The shelf feed's loader and the categories tab
        factory { ShelfLoader(get(), get(), get(), get(), get()) }
        factory { GetUserStateUseCase(get()) }
        factory { GenericBrochureMapper() }
        single { GetCategoriesUseCase(get(), get(), get(), get()) }
        factory { CategoryHelper(get()) }
    }
}
