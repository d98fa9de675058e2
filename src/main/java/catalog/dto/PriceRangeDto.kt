package catalog.dto

import com.google.gson.annotations.SerializedName

/**
 * The price range the price filter offers.
 */
internal data class PriceRangeDto(
    @SerializedName("min")
    val min: Double,
    @SerializedName("max")
    val max: Double,
)
