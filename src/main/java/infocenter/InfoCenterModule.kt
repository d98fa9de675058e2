package infocenter

import coremodule.ModuleProvider
import org.koin.core.module.Module
import org.koin.dsl.module
import informationcenterdata.SoldeRoRepository
import soldero.BrochureLoader

/**
 * The data of the information center: the repository and the loader of the ranking ("SoldeRo")
 * content that its view model shows.
 */
class InfoCenterModule : ModuleProvider {

    private val _module = lazy { createModule() }
    override fun getModule(): Module =
        _module.value

    private fun createModule() = module {
        factory { SoldeRoRepository(get()) }
        factory { BrochureLoader(get()) }
    }
}
