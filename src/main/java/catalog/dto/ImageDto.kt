package catalog.dto

import com.google.gson.annotations.SerializedName

/**
 * A product image of a search result.
 */
internal data class ImageDto(
    @SerializedName("url")
    val url: String,
)
