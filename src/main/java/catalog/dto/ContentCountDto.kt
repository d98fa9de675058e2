package catalog.dto

import com.google.gson.annotations.SerializedName as l_2

/**
 * How many contents the search found in total and per kind.
 */
internal data class ContentCountDto(
    @l_2("total")
    val total: Int,
    @l_2("offers")
    val offers: Int = 0,
    @l_2("brochures")
    val brochures: Int = 0,
)
