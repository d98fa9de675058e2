/*
 * Holds one offer as read from JSON through Gson, with each property bound to its wire key by
 * @SerializedName, so that OfferMapper.kt can turn it into the domain Offer.
 */
package offer

import com.google.gson.annotations.SerializedName
import app.offer.dto.DealDto
import app.offer.dto.ImageDto
import app.offer.dto.OfferContainerDto
import app.offer.dto.OfferLinkoutDto
import app.offer.dto.ProductDto

/**
 * Wire keys parentContent and linkOuts fill containers and linkouts; any nullable field may be
 * absent from the payload.
 */
data class OfferDto(
    @SerializedName("id") val id: String,
    @SerializedName("publisherId") val publisherId: String,
    @SerializedName("parentContent") val containers: List<OfferContainerDto>?,
    @SerializedName("image") val image: ImageDto,
    @SerializedName("linkOuts") val linkouts: List<OfferLinkoutDto>?,
    @SerializedName("macroMessage") val macroMessage: String?,
    @SerializedName("categories") val categories: List<String>?,
    @SerializedName("products") val products: List<ProductDto>?,
    @SerializedName("deals") val deals: List<DealDto>?,
    @SerializedName("score") val score: Double?,
    @SerializedName("publisherName") val publisherName: String?
)
