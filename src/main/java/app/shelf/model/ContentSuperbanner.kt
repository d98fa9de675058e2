/*
 * Gson model of one superbanner carousel entry, plus a wrapper that keeps the banners in the order
 * given.
 */
package app.shelf.model

import app.offer.dto.ExternalTrackingDto
import com.google.gson.annotations.SerializedName

/**
 * One banner of the superbanner carousel.
 */
data class ContentSuperbanner(
    @SerializedName("id") val id: String,
    @SerializedName("url") val url: String,
    @SerializedName("image") val image: String,
    @SerializedName("externalTracking") val externalTracking: ExternalTrackingDto?,
    @SerializedName("placement") val placement: String?,
)

/**
 * Wraps the banners into one content value; an empty list is accepted as it is.
 */
data class SuperbannerList(val banners: List<ContentSuperbanner>)
