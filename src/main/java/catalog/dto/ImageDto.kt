package catalog.dto

import com.google.gson.annotations.SerializedName as l_2

/**
 * A product image of a search result.
 */
internal data class ImageDto(
    @l_2("url")
    val url: String,
)
