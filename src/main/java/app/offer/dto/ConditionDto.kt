package app.offer.dto

import com.google.gson.annotations.SerializedName

/**
 * A condition page of a brochure; its url is an image of the page.
 */
data class ConditionDto(
    @field:SerializedName("url")
    val url: String,
)
