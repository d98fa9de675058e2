package shelf

import com.google.gson.annotations.SerializedName

/**
 * Body of POST v5/shelf: location, optional sorting query and what the user has already seen or
 * follows (for example "favoritePublisherIds", "seenBrochureIds").
 */
data class ShelfRequest(
    @SerializedName("lat") val lat: Double,
    @SerializedName("lng") val lng: Double,
    @SerializedName("query") val query: String?,
    @SerializedName("userState") val userState: Map<String, List<String>>?,
)
