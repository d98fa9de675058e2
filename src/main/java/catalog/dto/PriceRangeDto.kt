package catalog.dto

import com.google.gson.annotations.SerializedName as l_2

/**
 * The price range the price filter offers.
 */
internal data class PriceRangeDto(
    @l_2("min")
    val min: Double,
    @l_2("max")
    val max: Double,
)
