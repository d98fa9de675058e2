package catalog.dto

import com.google.gson.annotations.SerializedName

/**
 * How many contents the search found in total and per kind.
 */
internal data class ContentCountDto(
    @SerializedName("total")
    val total: Int,
    @SerializedName("offers")
    val offers: Int = 0,
    @SerializedName("brochures")
    val brochures: Int = 0,
)
