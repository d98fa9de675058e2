// Stand-in for com.google.android.gms.maps.GoogleMap (play-services-maps, not on Maven Central):
// it draws nothing and only keeps the camera and the markers the app sets.
package com.google.android.gms.maps

import com.google.android.gms.maps.model.CameraPosition
import com.google.android.gms.maps.model.Marker
import com.google.android.gms.maps.model.MarkerOptions

class GoogleMap {

    private val markers = mutableListOf<Marker>()

    var cameraPosition: CameraPosition? = null
        private set

    fun moveCamera(update: CameraUpdate) {
        cameraPosition = update.position
    }

    fun addMarker(options: MarkerOptions): Marker? =
        options.position?.let { Marker(it).also(markers::add) }

    fun clear() {
        markers.clear()
    }

    /** The markers on the map (the stand-in's own, for tests). */
    fun markers(): List<Marker> = markers.toList()
}
