package app.offer.dto

import c5.l_2

/**
 * Both fields default to null, so it can be built without arguments.
 */
data class CategoryDto(
    @l_2("id")
    val id: String? = null,
    @l_2("name")
    val name: String? = null
)
