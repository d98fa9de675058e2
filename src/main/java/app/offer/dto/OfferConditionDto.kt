/*
 * One deal condition, holding free legal text, a loyalty program, or both, each optional.
 */
package app.offer.dto

import com.google.gson.annotations.SerializedName

data class OfferConditionDto(
        @SerializedName("other") val other: String? = null,
        @SerializedName("loyaltyProgram") val loyaltyProgramCondition: LoyaltyProgramConditionDto? = null
)
