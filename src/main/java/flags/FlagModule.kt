package flags

import abtesting.AbTestManager
import coremodule.ModuleProvider
import org.koin.android.ext.koin.androidContext
import org.koin.core.module.Module
import org.koin.dsl.module

/**
 * The A/B test assignments, one instance for the whole process.
 */
class FlagModule : ModuleProvider {

    private val _module = lazy { createModule() }
    override fun getModule(): Module =
        _module.value

    private fun createModule() = module {
        single { AbTestManager(androidContext()) }
    }
}
