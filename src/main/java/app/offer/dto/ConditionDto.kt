package app.offer.dto

import com.google.gson.annotations.SerializedName as l_2

/**
 * A condition page of a brochure; its url is an image of the page.
 */
data class ConditionDto(
    @field:l_2("url")
    val url: String,
)
