package app.offer.dto

import com.google.gson.annotations.SerializedName

/**
 * Two urls of the same image: first the small one, second the large one.
 */
data class ImagePairDto(
    @field:SerializedName("first")
    val first: String,
    @field:SerializedName("second")
    val second: String,
)
