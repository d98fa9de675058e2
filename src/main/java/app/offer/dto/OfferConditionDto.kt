package app.offer.dto

import com.google.gson.annotations.SerializedName as l_2

/**
 * Both fields default to null; the deal mapper picks conditions by which one is set.
 */
data class OfferConditionDto(
        @l_2("other") val other: String? = null,
        @l_2("loyaltyProgram") val loyaltyProgramCondition: LoyaltyProgramConditionDto? = null
)
