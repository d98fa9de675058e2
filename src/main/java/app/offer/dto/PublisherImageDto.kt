package app.offer.dto

import app.brochure7.BrochureImage
import com.google.gson.annotations.SerializedName as l_2

/**
 * One logo of a publisher in one size, e.g. "128x128".
 */
data class PublisherImageDto(
    @field:l_2("size")
    val size: String,
    @field:l_2("url")
    val url: String,
) {
    fun toImage(): BrochureImage = BrochureImage.ScalableImage.fromUrl(url)
}
