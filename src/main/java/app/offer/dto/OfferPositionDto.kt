/*
 * Holds an offer's page number and its optional area on that page.
 */
package app.offer.dto

import com.google.gson.annotations.SerializedName

data class OfferPositionDto(
    @field:SerializedName("number")
    val page: Int,
    @field:SerializedName("area")
    private val area: OfferArea?,
) {
    /**
     * Never null: when the JSON has no area, each read returns a new area placed at 0,0.
     */
    val safeArea: OfferArea
        get() = area
            ?: OfferArea(
                position = PositionDto(0f, 0f),
            )
}
