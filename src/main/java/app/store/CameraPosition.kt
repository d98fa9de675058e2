/*
 * Describes a map camera: its location, the south-west and north-east corners of its view, and its
 * zoom.
 */
package app.store

import app.brochure7.GeoLocation

data class CameraPosition(
    val cameraLocation: GeoLocation,
    val southWest: GeoLocation,
    val northEast: GeoLocation,
    val zoom: Float,
)
