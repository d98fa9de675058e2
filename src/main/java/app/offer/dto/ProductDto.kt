/*
 * Holds product data as Gson reads it; name and images are declared non-null. toOfferModel takes
 * its title from the first named product, and toProductModel maps each product.
 */
package app.offer.dto

import com.google.gson.annotations.SerializedName

data class ProductDto(
    @field:SerializedName("name")
    val name: String,
    @field:SerializedName("brand")
    val brand: ProductLink?,
    @field:SerializedName("categories")
    val categories: List<String>?,
    @field:SerializedName("categoryPaths")
    val categoryPaths: List<List<CategoryDto>>?,
    @field:SerializedName("description")
    val description: List<DescriptionTextDto>?,
    @field:SerializedName("images")
    val images: List<ProductAttribute>,
    @field:SerializedName("sku")
    val sku: String?,
)
