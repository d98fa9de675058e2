package app.offer.dto

import com.google.gson.annotations.SerializedName as l_2

/**
 * Two urls of the same image: first the small one, second the large one.
 */
data class ImagePairDto(
    @field:l_2("first")
    val first: String,
    @field:l_2("second")
    val second: String,
)
