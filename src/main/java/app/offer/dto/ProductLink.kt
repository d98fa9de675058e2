package app.offer.dto

import com.google.gson.annotations.SerializedName as l_2

/**
 * The brand of a product, referenced by id and name.
 */
data class ProductLink(
    @field:l_2("id")
    val id: String? = null,
    @field:l_2("name")
    val name: String? = null,
)
