/*
 * Models a map entry as either a cluster of stores or a single store. Both variants carry an id, a
 * location and a marker image, and each adds its own state.
 */
package app.store

import app.brochure7.BrochureImage
import app.brochure7.GeoLocation

sealed class MapItem {
    abstract val id: String
    abstract val location: GeoLocation
    abstract val marker: BrochureImage

    data class Cluster(
        override val id: String,
        override val location: GeoLocation,
        override val marker: BrochureImage,
        val storeCluster: StoreClusterState
    ) : MapItem()

    data class Store(
        override val id: String,
        override val location: GeoLocation,
        override val marker: BrochureImage,
        val store: StoreState
    ) : MapItem()
}
