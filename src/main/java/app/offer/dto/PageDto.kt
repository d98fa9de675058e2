package app.offer.dto

import com.google.gson.annotations.SerializedName

/**
 * One page of a publisher's brochure with the url of its image.
 */
data class PageDto(
    @field:SerializedName("publisherId")
    val publisherId: String,
    @field:SerializedName("pageNumber")
    val pageNumber: Int,
    @field:SerializedName("imageUrl")
    val imageUrl: String,
)
