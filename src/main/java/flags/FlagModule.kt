package flags

import abtesting.AbTestManager
import coremodule.ModuleProvider
import debug.feature_flag.viewmodel.ExperimentDebugViewModel
import org.koin.android.ext.koin.androidContext
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.core.module.Module
import org.koin.dsl.module

/**
 * The A/B test assignments, one instance for the whole process, and the debug screen that edits
 * them.
 */
class FlagModule : ModuleProvider {

    private val _module = lazy { createModule() }
    override fun getModule(): Module =
        _module.value

    private fun createModule() = module {
        single { AbTestManager(androidContext()) }
        viewModel { ExperimentDebugViewModel(get()) }
    }
}
