/*
 * One favorite with its location, its brochures with their offers and a separate stream of search
 * offers. It is exposed as a FavoriteItem.
 */
package app.favorites2

import app.brochure7.FavoriteIdUtils
import app.brochure7.FavoriteItem
import app.brochure7.SourceType
import kotlinx.coroutines.flow.Flow

/**
 * favoriteType and favoriteValue implement FavoriteItem. Unlike each brochure's offers,
 * searchOffers is a constructor property, so it takes part in equals and hashCode.
 */
data class FavoriteWithOffers(
    val id: FavoriteIdUtils,
    val title: String,
    val locality: String,
    val lat: Double,
    val lng: Double,
    override val favoriteType: SourceType,
    override val favoriteValue: String,
    val brochures: List<FavoriteBrochureWithOffers>,
    val searchOffers: Flow<List<FavoriteBrochureOfferItem>>
) : FavoriteItem
