/*
 * Holds an image's width and height as Gson reads them from JSON.
 */
package app.offer.dto

import com.google.gson.annotations.SerializedName

internal data class OfferImageDimensionDto(
    @field:SerializedName("width")
    val width: Int,
    @field:SerializedName("height")
    val height: Int,
)
