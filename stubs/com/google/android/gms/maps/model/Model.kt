// Stand-in for the map model classes of play-services-maps (com.google.android.gms.maps.model:
// LatLng, CameraPosition, MarkerOptions, Marker), which Maven Central does not serve.
package com.google.android.gms.maps.model

data class LatLng(@JvmField val latitude: Double, @JvmField val longitude: Double)

data class CameraPosition(@JvmField val target: LatLng, @JvmField val zoom: Float)

class MarkerOptions {
    var position: LatLng? = null
        private set

    fun position(latLng: LatLng): MarkerOptions = apply { position = latLng }
}

class Marker(val position: LatLng)
