package domain

/**
 * A point on the map in degrees, as the viewer passes it to the similar-brochures lookup.
 */
data class Location(
    val latitude: Double,
    val longitude: Double,
)
