package app.offer.dto

import com.google.gson.annotations.SerializedName as l_2

/**
 * type is the only field without a default; if min and max are both null, no price is produced.
 */
data class DealDto(
        @l_2("type") var type: String,
        @l_2("description") var description: String? = null,
        @l_2("conditions") var conditions: List<OfferConditionDto>? = null,
        @l_2("frequency") var frequency: String? = null,
        @l_2("max") var max: Double? = null,
        @l_2("min") var min: Double? = null,
        @l_2("currencyCode") var currencyCode: String? = null,
        @l_2("priceByBaseUnit") var unitPrice: String? = null
)
