/*
 * Turns a store group into a map item and derives a display title for any map item.
 */
package app.store

import markers.ClusterMarkers
import storegroups.StoreGroup
import app.brochure7.BrochureImage
import session.AppSession

fun StoreGroup.toMapItem(): MapItem {
    // A group of exactly one store becomes a store item whose id is built from its store id. Any
    // other size becomes a cluster.
    return if (stores.size == 1) {
        val store = stores.first()
        MapItem.Store(
            id = "store" + store.storeId,
            location = location,
            marker = store.marker,
            store = store
        )
    } else {
        val hasBrochures = stores.any { it.hasBrochures }
        // Clusters get a fresh id from AppSession.newId() on every call, so mapping the same group
        // twice gives different ids.
        MapItem.Cluster(
            id = AppSession.newId(),
            location = location,
            marker = BrochureImage.ResourceImage(
                when {
                    // The brochure variant of the marker is used when at least one store in the
                    // group has brochures.
                    hasBrochures -> ClusterMarkers.ClusterMarkerWithBrochures
                    else -> ClusterMarkers.ClusterMarker
                }
            ),
            storeCluster = StoreClusterState(
                location = location,
                addressLine = stores.first().addressLine, // Use first store's address
                distance = stores.first().distance, // Use first store's distance
                stores = stores
            )
        )
    }
}

/**
 * A cluster takes its title from its first store.
 */
val MapItem.title: String
    get() = when (this) {
        is MapItem.Cluster -> storeCluster.stores.first().title
        is MapItem.Store -> store.title
    }
