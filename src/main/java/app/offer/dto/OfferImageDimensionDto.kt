package app.offer.dto

import com.google.gson.annotations.SerializedName as l_2

/**
 * Both dimensions are required Ints; no range is checked here.
 */
internal data class OfferImageDimensionDto(
    @field:l_2("width")
    val width: Int,
    @field:l_2("height")
    val height: Int,
)
