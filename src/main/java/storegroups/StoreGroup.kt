package storegroups

import app.brochure7.GeoLocation
import app.store.StoreState

/**
 * Stores that lie so close together on the map that they share one marker at [location]: a
 * single store, or a cluster of several.
 */
data class StoreGroup(
    val location: GeoLocation,
    val stores: List<StoreState>,
)
