/*
 * Finds a single store for a brochure and maps it to map item data: by store id when one is given,
 * otherwise by searching an area around the user's location for stores that carry the brochure.
 */
package brochure.queue

import app.brochure7.StoreId
import app.brochure7.StoreSearchRequest
import config.AppConfig
import geo.GeoBounds
import location.GetUserLocationUseCase
import logging.Logger
import mapitems.MapItemData
import storeusecases.GetStoreUseCase
import storeusecases.GetStoresInAreaUseCase
import stores.map.StoreMapper

/**
 * Helper class that uses existing APIs and does several searches.
 */
internal class StoreBrochureResolver(
    private val getStoreUseCase: GetStoreUseCase,
    private val storeStateMapper: StoreMapper,
    private val getStoresInAreaUseCase: GetStoresInAreaUseCase,
    private val getUserLocationUseCase: GetUserLocationUseCase,
    private val appConfig: AppConfig,
){
    suspend fun findStoreForBrochure(
        storeId: String?,
        brochureId: String?
    ): MapItemData? {
        // The trailing let applies to whichever branch ran, so a null from either branch skips
        // mapping and the method returns null.
        return if (storeId != null) {
            // When storeId exists, search for that store by id.
            getStoreUseCase.execute(storeId).getOrElse {
                // A failed lookup is logged and turned into null instead of being thrown.
                Logger.error(it, "no store found: ${StoreId(storeId)}")
                null
            }
        } else {
            // When storeId doesn't exist, search for stores that contains the brochure and
            // select the first found.
            val searchCenter = getUserLocationUseCase.execute()
            // The box reaches the configured search radius both ways from the center; e.g. a
            // coordinate of 10 with radius 0.5 spans 9.5 to 10.5.
            val storeArea = GeoBounds(
                left = searchCenter.latitude - appConfig.searchRadius(),
                bottom = searchCenter.longitude - appConfig.searchRadius(),
                right = searchCenter.latitude + appConfig.searchRadius(),
                top = searchCenter.longitude + appConfig.searchRadius()
            )
            // Takes the first store found; an empty list or a failed search both yield null.
            getStoresInAreaUseCase.execute(
                bounds = storeArea,
                request = StoreSearchRequest.ByBrochure(
                    brochureId = brochureId,
                    category = null
                )
            ).map { it.firstOrNull() }.getOrNull()
        }?.let {
            storeStateMapper.mapStore(it)
        }
    }
}
