package suggestions

import com.google.gson.annotations.SerializedName

/**
 * Answer of v1/suggestedProducts: stores suggested for the install interests.
 */
data class SuggestedProducts(
    @SerializedName("products") val products: List<SuggestedProductDto> = emptyList(),
)

data class SuggestedProductDto(
    @SerializedName("id") val id: String,
    @SerializedName("name") val name: String,
    @SerializedName("publisherId") val publisherId: String?,
    @SerializedName("lat") val lat: Double,
    @SerializedName("lng") val lng: Double,
    @SerializedName("logo") val logo: String?,
)
