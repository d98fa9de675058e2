package brochure.viewmodel

import appinfo.AppInfo
import clippings.ClippingRepository
import consent.ConsentChecker
import com.taltatia.kaufda.mybrochures.grid.GridLayoutProvider
import device.DeviceUtils
import kotlinx.coroutines.CoroutineDispatcher
import location.GetUserLocationUseCase
import app.offers.OffersRepository
import app.brochure3.BrochureRepository as PageRepository
import resources.ResourceProvider
import shelf.ShelfRepository

/**
 * Everything a brochure view model needs, gathered in one object so the view model takes a
 * single parameter.
 */
class BrochureViewModelDeps(
    val resourceProvider: ResourceProvider,
    val appInfo: AppInfo,
    val pageRepository: PageRepository,
    val getUserLocationUseCase: GetUserLocationUseCase,
    val gridLayoutProvider: GridLayoutProvider,
    val offerRepository: OffersRepository,
    val state: BrochureViewModelState,
    val shelfRepository: ShelfRepository,
    val clippingRepository: ClippingRepository,
    val deviceUtils: DeviceUtils,
    val consentChecker: ConsentChecker,
    val dispatcher: CoroutineDispatcher,
)
