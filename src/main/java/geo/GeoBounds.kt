package geo

/**
 * A box of coordinates in degrees: latitudes [minLat] to [maxLat], longitudes [minLon] to [maxLon].
 */
data class GeoBounds(
    val minLat: Double,
    val minLon: Double,
    val maxLat: Double,
    val maxLon: Double,
) {

    val centerLat: Double
        get() = minLat + (maxLat - minLat) / 2

    val centerLon: Double
        get() = minLon + (maxLon - minLon) / 2

    fun contains(latitude: Double, longitude: Double): Boolean =
        latitude in minLat..maxLat && longitude in minLon..maxLon

    companion object {
        /** The same box named by its sides: left/right are the latitudes, bottom/top the longitudes. */
        operator fun invoke(left: Double, bottom: Double, right: Double, top: Double): GeoBounds =
            GeoBounds(minLat = left, minLon = bottom, maxLat = right, maxLon = top)
    }
}
