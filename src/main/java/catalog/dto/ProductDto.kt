/*
 * Parsed product with a name and an image list. Both fields are lateinit, so equals, hashCode and
 * toString throw if the JSON lacked either. ProductMapperKt maps it to the domain Product.
 */
package catalog.dto

import com.google.gson.annotations.SerializedName

internal class ProductDto {
    @SerializedName("images")
    lateinit var images: List<ImageDto>

    @SerializedName("name")
    lateinit var name: String

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ProductDto) return false

        if (images != other.images) return false
        return name == other.name
    }

    override fun hashCode(): Int {
        var result = images.hashCode()
        result = 31 * result + name.hashCode()
        return result
    }

    override fun toString(): String {
        return "ProductDto(images=$images, name=$name)"
    }
}
