/*
 * Gson model of one deal in an offer response. The JSON key priceByBaseUnit is read into
 * unitPrice, while type, min, max and currencyCode feed the price and price-type mapping.
 */
package app.offer.dto

import com.google.gson.annotations.SerializedName

data class DealDto(
        @SerializedName("type") var type: String,
        @SerializedName("description") var description: String? = null,
        @SerializedName("conditions") var conditions: List<OfferConditionDto>? = null,
        @SerializedName("frequency") var frequency: String? = null,
        @SerializedName("max") var max: Double? = null,
        @SerializedName("min") var min: Double? = null,
        @SerializedName("currencyCode") var currencyCode: String? = null,
        @SerializedName("priceByBaseUnit") var unitPrice: String? = null
)
