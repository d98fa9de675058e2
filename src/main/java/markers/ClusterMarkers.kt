package markers

import app.R

/**
 * The marker images of store clusters on the map: one for clusters in which a store has
 * brochures, one for the others.
 */
object ClusterMarkers {
    val ClusterMarker: Int = R.drawable.cluster_marker
    val ClusterMarkerWithBrochures: Int = R.drawable.cluster_marker_with_brochures
}
