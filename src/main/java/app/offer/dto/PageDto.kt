package app.offer.dto

import com.google.gson.annotations.SerializedName as l_2

/**
 * One page of a publisher's brochure with the url of its image.
 */
data class PageDto(
    @field:l_2("publisherId")
    val publisherId: String,
    @field:l_2("pageNumber")
    val pageNumber: Int,
    @field:l_2("imageUrl")
    val imageUrl: String,
)
