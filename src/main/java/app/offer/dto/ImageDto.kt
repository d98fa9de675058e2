package app.offer.dto

import com.google.gson.annotations.SerializedName as l_2

/**
 * An image referenced by url.
 */
data class ImageDto(
    @field:l_2("url")
    val url: String,
)
