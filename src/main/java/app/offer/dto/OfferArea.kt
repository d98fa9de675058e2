package app.offer.dto

import com.google.gson.annotations.SerializedName

/**
 * Where an offer sits on its brochure page: top-left position and size, as fractions of the page.
 */
data class OfferArea(
    @field:SerializedName("position")
    val position: PositionDto,
    @field:SerializedName("width")
    val width: Float = 0f,
    @field:SerializedName("height")
    val height: Float = 0f,
)
