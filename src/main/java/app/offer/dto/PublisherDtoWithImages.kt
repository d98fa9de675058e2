/*
 * Holds a publisher as Gson reads it, with all its logo images. toPublisherModel chooses among
 * these images by their size text.
 */
package app.offer.dto

import com.google.gson.annotations.SerializedName

data class PublisherDtoWithImages(
    @field:SerializedName("id")
    val id: String,
    @field:SerializedName("images")
    val images: List<PublisherImageDto>,
    @field:SerializedName("name")
    val name: String,
    @field:SerializedName("type")
    val type: String,
)
