package app.offer.dto

import com.google.gson.annotations.SerializedName

/**
 * The brand of a product, referenced by id and name.
 */
data class ProductLink(
    @field:SerializedName("id")
    val id: String? = null,
    @field:SerializedName("name")
    val name: String? = null,
)
