package theme.config

import coremodule.ModuleProvider
import org.koin.android.ext.koin.androidContext
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.core.module.Module
import org.koin.dsl.module

/**
 * The app theme choice. The store is created at start, so the stored theme is applied before the
 * first screen shows.
 */
class ThemeConfigModule : ModuleProvider {

    private val _module = lazy { createModule() }
    override fun getModule(): Module =
        _module.value

    private fun createModule() = module {
        single(createdAtStart = true) { ThemePreferenceStore(androidContext()) }
        viewModel { ThemeConfigViewModel(get()) }
    }
}
