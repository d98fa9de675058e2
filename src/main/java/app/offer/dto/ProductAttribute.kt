package app.offer.dto

import com.google.gson.annotations.SerializedName

/**
 * An image of a product ("images"): only its url is read.
 */
data class ProductAttribute(
    @field:SerializedName("url")
    val url: String,
)
