/*
 * Holds an x and y coordinate pair; toOfferModel uses it for an offer's left and top.
 */
package app.offer.dto

import com.google.gson.annotations.SerializedName

data class PositionDto(
    @field:SerializedName("x")
    val x: Float,
    @field:SerializedName("y")
    val y: Float,
)
