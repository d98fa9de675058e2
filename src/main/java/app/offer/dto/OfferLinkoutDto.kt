package app.offer.dto

import com.google.gson.annotations.SerializedName as l_2

/**
 * webUrl is the only required field; the linkout mapper falls back to it.
 */
data class OfferLinkoutDto(
    @field:l_2("mobileUrl")
    val mobileUrl: String?,
    @field:l_2("webUrl")
    val webUrl: String,
    @field:l_2("label")
    val label: String?,
    @field:l_2("description")
    val description: String?,
)
