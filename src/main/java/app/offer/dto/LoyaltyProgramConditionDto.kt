/*
 * Name and card flag of a loyalty program condition, mapped from JSON by Gson.
 */
package app.offer.dto

import com.google.gson.annotations.SerializedName

data class LoyaltyProgramConditionDto(
    @SerializedName("name") var name: String,
    @SerializedName("isCard") var isCard: Boolean = false
)
