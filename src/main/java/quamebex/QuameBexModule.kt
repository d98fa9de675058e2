package quamebex

import app.brochure6.GetBrochureUseCase
import app.brochure6.GetCompleteBrochureUseCase
import app.brochure6.SimilarAroundBrochuresUseCase
import brochure.viewer.BrochureViewModel2
import coremodule.ModuleProvider
import kotlinx.coroutines.Dispatchers
import org.koin.core.module.Module
import org.koin.core.module.dsl.viewModel
import org.koin.dsl.module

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
    }
}
