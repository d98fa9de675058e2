package map

import app.preferences2.StoresInAreaLoader
import coremodule.ModuleProvider
import org.koin.core.module.Module
import org.koin.dsl.module

/**
 * The stores map: the loader of the stores inside the shown area.
 */
class MapModule : ModuleProvider {

    private val _module = lazy { createModule() }
    override fun getModule(): Module =
        _module.value

    private fun createModule() = module {
        factory { StoresInAreaLoader(get(), get()) }
    }
}
