/*
 * Location, maximum distance and brochure limit (default 30) for loading the favorites shelf.
 */
package app.favorites2

data class FavoriteShelfRequest(
    val lat: Double,
    val lng: Double,
    val maxDistance: Double,
    val limitSearchBrochure: Int = 30
)
