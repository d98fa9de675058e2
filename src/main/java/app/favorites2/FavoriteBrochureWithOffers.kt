/*
 * Groups one favorite's brochure with its location, page and favorite identity, plus an offers
 * stream that is set after construction.
 */
package app.favorites2

import app.brochure7.BrochureSource
import app.brochure7.SourceType
import kotlinx.coroutines.flow.Flow

data class FavoriteBrochureWithOffers(
    val brochure: BrochureSource.Brochure,
    val hasOffers: Boolean,
    val hideHeader: Boolean,
    val lat: Double,
    val lng: Double,
    val page: Int,
    val favoriteValue: String,
    val favoriteType: SourceType,
    val retailerName: String
) {
    /**
     * Declared in the body, so it is left out of equals, hashCode, copy and toString. Reading it
     * before it is assigned throws UninitializedPropertyAccessException.
     */
    lateinit var offers: Flow<List<FavoriteBrochureOfferItem>>
}
