package app.shelf.model

import app.offer.dto.ExternalTrackingDto
import com.google.gson.annotations.SerializedName as l_2

/**
 * One banner of the superbanner carousel.
 */
data class ContentSuperbanner(
    @l_2("id") val id: String,
    @l_2("url") val url: String,
    @l_2("image") val image: String,
    @l_2("externalTracking") val externalTracking: ExternalTrackingDto?,
    @l_2("placement") val placement: String?,
)

data class SuperbannerList(val banners: List<ContentSuperbanner>)
