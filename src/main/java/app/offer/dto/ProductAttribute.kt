package app.offer.dto

import com.google.gson.annotations.SerializedName as l_2

/**
 * An image of a product ("images"): only its url is read.
 */
data class ProductAttribute(
    @field:l_2("url")
    val url: String,
)
