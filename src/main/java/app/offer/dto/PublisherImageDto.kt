package app.offer.dto

import app.brochure7.BrochureImage
import com.google.gson.annotations.SerializedName

/**
 * One logo of a publisher in one size, e.g. "128x128".
 */
data class PublisherImageDto(
    @field:SerializedName("size")
    val size: String,
    @field:SerializedName("url")
    val url: String,
) {
    fun toImage(): BrochureImage = BrochureImage.ScalableImage.fromUrl(url)
}
