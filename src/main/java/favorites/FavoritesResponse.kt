/*
 * Models the JSON answer of adding favorites: a list of stores, each tied back to the favorite it
 * was found for through its own favoriteId, type and value.
 */
package favorites

import com.google.gson.annotations.SerializedName

/**
 * Answer of POST v2/favorites: the stores nearest to the user for the added favorites.
 */
data class FavoritesResponse(
    @SerializedName("stores") val stores: List<FavoriteStoreDto> = emptyList(),
)

/**
 * A store's coordinates are required, while its name, address parts and distance may be absent;
 * favoriteId, type and value default to null when the class is built from Kotlin.
 */
data class FavoriteStoreDto(
    @SerializedName("id") val id: String,
    @SerializedName("name") val name: String?,
    @SerializedName("publisherName") val publisherName: String?,
    @SerializedName("lat") val lat: Double,
    @SerializedName("lng") val lng: Double,
    @SerializedName("street") val street: String?,
    @SerializedName("zip") val zip: String?,
    @SerializedName("city") val city: String?,
    @SerializedName("distance") val distance: Double?,
    @SerializedName("favoriteId") val favoriteId: String? = null,
    @SerializedName("type") val type: String? = null,
    @SerializedName("value") val value: String? = null,
)
