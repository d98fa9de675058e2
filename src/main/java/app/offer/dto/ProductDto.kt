package app.offer.dto

import com.google.gson.annotations.SerializedName as l_2

/**
 * name and images are required; an empty name keeps the product from giving the offer title.
 */
data class ProductDto(
    @field:l_2("name")
    val name: String,
    @field:l_2("brand")
    val brand: ProductLink?,
    @field:l_2("categories")
    val categories: List<String>?,
    @field:l_2("categoryPaths")
    val categoryPaths: List<List<CategoryDto>>?,
    @field:l_2("description")
    val description: List<DescriptionTextDto>?,
    @field:l_2("images")
    val images: List<ProductAttribute>,
    @field:l_2("sku")
    val sku: String?,
)
