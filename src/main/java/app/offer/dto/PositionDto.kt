package app.offer.dto

import com.google.gson.annotations.SerializedName as l_2

/**
 * Both coordinates are required; a missing area is positioned at (0, 0).
 */
data class PositionDto(
    @field:l_2("x")
    val x: Float,
    @field:l_2("y")
    val y: Float,
)
