package app.offer.dto

import com.google.gson.annotations.SerializedName as l_2

/**
 * isCard defaults to false, so only an explicit true marks a card requirement.
 */
data class LoyaltyProgramConditionDto(
    @l_2("name") var name: String,
    @l_2("isCard") var isCard: Boolean = false
)
