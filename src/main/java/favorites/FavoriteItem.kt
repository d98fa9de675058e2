package favorites

import app.brochure.dto.SimilarBrochureContentDto
import app.offer.dto.ExternalTrackingDto
import app.offer.dto.OfferDtoV3
import com.google.gson.annotations.SerializedName

/**
 * One favorite of the favorites shelf (v6/favoriteShelf, v6/favoriteItems) with its brochures and
 * offers.
 */
data class FavoriteItem(
    @SerializedName("id") val id: String,
    @SerializedName("name") val name: String,
    @SerializedName("publisherName") val publisherName: String?,
    @SerializedName("lat") val latitude: Double?,
    @SerializedName("lng") val longitude: Double?,
    @SerializedName("sourceType") val sourceType: String,
    @SerializedName("image") val image: String?,
    @SerializedName("entries") val entries: List<FavoriteEntryDto> = emptyList(),
)

/**
 * A brochure or an offer of a favorite, told apart by [type] ("brochure" or "offer"); [isNew]
 * while this installation has not seen the brochure for the favorite.
 */
data class FavoriteEntryDto(
    @SerializedName("type") val type: String,
    @SerializedName("isNew") val isNew: Boolean,
    @SerializedName("brochure") val brochure: SimilarBrochureContentDto?,
    @SerializedName("offer") val offer: OfferDtoV3?,
    @SerializedName("tracking") val tracking: ExternalTrackingDto?,
)
