package app.store

import app.brochure7.GeoLocation

/**
 * addressLine and distance are taken from the first store in stores.
 */
data class StoreClusterState(
    val location: GeoLocation,
    val addressLine: String,
    val distance: String,
    val stores: List<StoreState>,
)

/** The cluster of stores a store cluster card shows. */
typealias StoreCluster = StoreClusterState
