package map

import app.brochure3.BrochureRepository
import app.brochure6.GetBrochuresForStoreUseCase
import app.brochures.BrochuresViewModel
import app.preferences2.StoresInAreaLoader
import appinfo.AppInfo
import coremodule.ModuleProvider
import org.koin.core.module.Module
import openinghours.FormatRegularHoursUseCase
import openinghours.FormatSpecialHoursUseCase
import org.koin.dsl.module
import stores.GetStoresInAreaUseCase
import textutils.SpannableUtils

/**
 * The stores map: the content API's store search, the search of the stores inside an area, its
 * loader for the shown area, the brochures of a pressed store and the formatting of the stores'
 * opening hours.
 */
class MapModule : ModuleProvider {

    private val _module = lazy { createModule() }
    override fun getModule(): Module =
        _module.value

    private fun createModule() = module {
        single { BrochureRepository(get(), get(), get(), get<AppInfo>().market) }
        factory { GetStoresInAreaUseCase(get()) }
        factory { StoresInAreaLoader(get(), get()) }
        factory { GetBrochuresForStoreUseCase(get()) }
        factory { BrochuresViewModel(get(), get()) }
        factory { FormatRegularHoursUseCase() }
        factory { FormatSpecialHoursUseCase() }
        factory { SpannableUtils() }
    }
}
