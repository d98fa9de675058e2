/*
 * Request parameters for a favorite's offers near a location, with default limits of 50 search
 * offers and 10 publisher offers.
 */
package app.favorites2

import app.brochure7.FavoriteIdUtils

data class FavoriteShelfOfferRequest(
    val favoriteId: FavoriteIdUtils,
    val lat: Double,
    val lng: Double,
    val limitSearchOffer: Int = 50,
    val limitPublisherOffer: Int = 10
) {
    /**
     * Wraps the raw id string in FavoriteIdUtils and always keeps both default limits.
     */
    constructor(id: String, lat: Double, long: Double) : this(FavoriteIdUtils(id), lat, long)
}
