package app.offer.dto

import com.google.gson.annotations.SerializedName as l_2

/**
 * Where an offer sits on its brochure page: top-left position and size, as fractions of the page.
 */
data class OfferArea(
    @field:l_2("position")
    val position: PositionDto,
    @field:l_2("width")
    val width: Float = 0f,
    @field:l_2("height")
    val height: Float = 0f,
)
