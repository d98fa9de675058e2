/*
 * Loads stores near a point. It builds a square box around the given latitude and longitude,
 * widened on each side by the configured search radius in the same units. It sends that box and
 * the text query to GetStoresInAreaUseCase and returns the use case's Result unchanged.
 */
package app.preferences2

import app.brochure7.Store
import app.brochure7.StoreSearchRequest
import config.AppConfig
import geo.GeoBounds
import storequery.ShoppingLocationsParams
import stores.GetStoresInAreaUseCase

class StoresInAreaLoader(
    private val getStoresInAreaUseCase: GetStoresInAreaUseCase,
    private val appConfig: AppConfig
) {
    suspend fun getStoresInArea(shoppingLocationsParams: ShoppingLocationsParams): Result<List<Store>> {
        // Example: latitude 48.0, longitude 11.0 and radius 0.1 give latitudes 47.9 to 48.1 and
        // longitudes 10.9 to 11.1.
        val bounds = GeoBounds(
            minLat = shoppingLocationsParams.latitude - appConfig.searchRadius,
            minLon = shoppingLocationsParams.longitude - appConfig.searchRadius,
            maxLat = shoppingLocationsParams.latitude + appConfig.searchRadius,
            maxLon = shoppingLocationsParams.longitude + appConfig.searchRadius
        )

        // Only the text query is sent; queryId is always null here.
        val query = StoreSearchRequest.Query(
            query = shoppingLocationsParams.query,
            queryId = null
        )

        return getStoresInAreaUseCase.execute(bounds, query)
    }

    /**
     * Lets callers use the loader as a function: loader(params).
     */
    suspend operator fun invoke(shoppingLocationsParams: ShoppingLocationsParams): Result<List<Store>> =
        getStoresInArea(shoppingLocationsParams)
}
