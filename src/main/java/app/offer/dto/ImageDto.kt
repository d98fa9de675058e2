package app.offer.dto

import com.google.gson.annotations.SerializedName

/**
 * An image referenced by url.
 */
data class ImageDto(
    @field:SerializedName("url")
    val url: String,
)
