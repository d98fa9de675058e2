package favorites

import com.google.gson.annotations.SerializedName

/**
 * Body of POST v2/favorites: the favorites to add, with the user's location.
 */
data class FavoritesRequest(
    @SerializedName("lat") val lat: Double,
    @SerializedName("lng") val lng: Double,
    @SerializedName("locality") val locality: String?,
    @SerializedName("favorites") val favorites: List<FavoriteRequestItem>,
)

/**
 * One favorite: its type (PUBLISHER, SECTOR, SEARCH) and the value it follows.
 */
data class FavoriteRequestItem(
    @SerializedName("type") val type: String,
    @SerializedName("value") val value: String,
)
