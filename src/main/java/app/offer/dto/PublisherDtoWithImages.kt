package app.offer.dto

import com.google.gson.annotations.SerializedName as l_2

/**
 * images is required; the mapper matches sizes as exact strings.
 */
data class PublisherDtoWithImages(
    @field:l_2("id")
    val id: String,
    @field:l_2("images")
    val images: List<PublisherImageDto>,
    @field:l_2("name")
    val name: String,
    @field:l_2("type")
    val type: String,
)
