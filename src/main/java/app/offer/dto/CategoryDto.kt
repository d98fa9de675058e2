package app.offer.dto

import com.google.gson.annotations.SerializedName as l_2

/**
 * Both fields default to null, so it can be built without arguments.
 */
data class CategoryDto(
    @l_2("id")
    val id: String? = null,
    @l_2("name")
    val name: String? = null
)
