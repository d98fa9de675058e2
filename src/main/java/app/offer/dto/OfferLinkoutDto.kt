package app.offer.dto

import c5.l_2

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
