package app.offer.dto

import com.google.gson.annotations.SerializedName as l_2

/**
 * Both parts are optional and may be null independently.
 */
data class DescriptionTextDto(
    @l_2("paragraph")
    val paragraph: String? = null,
    @l_2("title")
    val title: String? = null
)
