package location

import coremodule.ModuleProvider
import org.koin.core.module.Module
import org.koin.dsl.module
import places.key.GetKeyForPlacesUseCase

/**
 * The choice of the Google Places key the location search is configured with.
 */
class LocationModule : ModuleProvider {

    private val _module = lazy { createModule() }
    override fun getModule(): Module =
        _module.value

    private fun createModule() = module {
        factory { GetKeyForPlacesUseCase(get()) }
    }
}
