package app.offer.dto

import com.google.gson.annotations.SerializedName as l_2

data class OfferPositionDto(
    @field:l_2("number")
    val page: Int,
    @field:l_2("area")
    private val area: OfferArea?,
) {
    /**
     * Never null: a missing area becomes one at (0, 0) with other fields at defaults.
     */
    val safeArea: OfferArea
        get() = area
            ?: OfferArea(
                position = PositionDto(0f, 0f),
            )
}
