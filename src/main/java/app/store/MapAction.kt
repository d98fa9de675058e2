/*
 * Lists the commands that update the map: each data class carries one payload, such as a title,
 * location, brochures, markers, store or store cluster, while the object variants carry none.
 */
package app.store

import app.brochure7.GeoLocation
import app.text.Title

/**
 * Sealed, so a when over MapAction can be exhaustive without an else branch.
 */
sealed class MapAction {

    data class ShowTitle(val title: Title) : MapAction()

    data class CenterOnLocation(
        val location: GeoLocation) : MapAction()

    object Dismiss : MapAction()

    object Hide : MapAction()

    data class ShowBrochures(
        val brochures: List<StoreBrochureState>) : MapAction()

    object ClearMarkers : MapAction()

    /**
     * @param markers The locations
     * @param centerLocation An override for the center location to be used.
     */
    data class ShowMapMarkers(
        val markers: List<MapItem>,
        val centerLocation: GeoLocation? = null
    ) : MapAction()

    data class ShowStore(val store: StoreState) : MapAction()

    data class ShowStoreCluster(val storeCluster: StoreCluster) : MapAction()

}
