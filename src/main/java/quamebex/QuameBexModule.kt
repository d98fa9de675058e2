package quamebex

import app.brochure.usecases.GetRelatedBrochurePreviewsUseCase
import app.brochure6.GetBrochurePageUseCase
import app.brochure6.GetBrochureUseCase
import app.brochure6.GetCompleteBrochureUseCase
import app.brochure6.SimilarAroundBrochuresUseCase
import app.tracking3.BrochureResultLoader
import app.tutorial.host.TutorialHost
import brochure.queue.NextBrochureFetcher
import brochure.viewer.BrochureRepository
import brochure.viewer.BrochureRepositoryImpl
import brochure.viewer.BrochureViewModel2
import brochure.viewer.QuameBexSharedHelper
import coremodule.ModuleProvider
import coroutines.JobFactory
import home.BrochurePreviewSelector
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import org.koin.android.ext.koin.androidContext
import org.koin.core.module.Module
import org.koin.core.module.dsl.viewModel
import org.koin.dsl.module
import similar.IsSimilarAroundEnabledUseCase
import brochure.opening.GetStoreOpeningHoursUseCase
import openinghours.FormatRegularHoursUseCase

/**
 * The brochure viewer's use cases and view models: the viewer host's brochure loading and the
 * "similar brochures around you" panel with its delegates.
 */
class QuameBexModule : ModuleProvider {

    private val _module = lazy { createModule() }
    override fun getModule(): Module =
        _module.value

    private fun createModule() = module {
        factory { GetBrochureUseCase(get()) }
        factory { GetCompleteBrochureUseCase(get(), get()) }
        factory { SimilarAroundBrochuresUseCase(get()) }
        factory { GetBrochurePageUseCase(get()) }
        single { TutorialHost(androidContext()) }

        // The static viewer's data: pages, offers and clippings of a brochure, and the next
        // brochure of the queue it was opened from.
        factory { GetRelatedBrochurePreviewsUseCase(get(), get()) }
        factory { BrochurePreviewSelector(get(), get()) }
        factory { BrochureResultLoader(get(), get()) }
        factory { NextBrochureFetcher(get()) }
        factory { QuameBexSharedHelper(get()) }
        factory { IsSimilarAroundEnabledUseCase() }
        factory { GetStoreOpeningHoursUseCase(get(), FormatRegularHoursUseCase()) }
        factory<BrochureRepository> {
            BrochureRepositoryImpl(
                get(), get(), get(), get(), get(), get(), get(), get(),
                get(), get(), get(), get(), get(), get(), get(),
                JobFactory.create(),
            )
        }

        factory { GetSimilarAroundBrochuresDelegate(get(), get(), get()) }
        factory { AcknowledgeSimilarAroundBannerDelegate(get()) }
        factory { OpenStoreDetailDelegate(get(), get()) }
        factory { OpenBrochureDelegate(get()) }
        factory { QuameBexStateProcessor() }

        viewModel {
            QuameBexViewModel(
                savedStateHandle = get(),
                getSimilarAroundBrochuresViewModelDelegate = get(),
                acknowledgeSimilarAroundBannerViewModelDelegate = get(),
                openStoreDetailViewModelDelegate = get(),
                openBrochureViewModelDelegate = get(),
                processorDispatcher = Dispatchers.Default,
                stateProcessors = get(),
            )
        }
        viewModel { BrochureViewModel2(get(), get()) }

        // The static viewer page (torladex.QuameBexFragment2): its presenter and helpers.
        factory<quamebex.QuameBexPresenter> { QuameBexPresenterImpl(get(), get(), get()) }
        factory { core.DeviceInfo(androidContext()) }
        factory { config.FeatureFlags() }
        factory { messages.SnackbarManager(androidContext()) }
        factory { settings.DisplayProvider(get()) }
        factory { torladex.TabScreenTracker(get()) }

        // The dynamic viewer page (torladex.QuameBexFragment3) and the shopping list bridge of its
        // web view; the bridge calls back into the page, so it works on the main thread.
        viewModel { jalvilio.QuameBexViewModel(get(), get(), get(), get(), get()) }
        factory { favorites.usecase.ToggleFavoriteUseCase(get(), get()) }
        factory { app.messages.MessageNotifier(androidContext()) }
        factory<featuretoggle.FeatureToggles> { featuretoggles.DefaultFeatureToggle() }
        factory { app.jalvilio.ShoppingListJsBridge(get(), get(), get(), get(), MainScope()) }
    }
}
