package app.content.dto

import app.brochure7.BrochureImage
import app.brochure7.Publisher
import app.brochure7.PublisherId
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * The publisher a store belongs to, with its logos in several sizes.
 */
@Serializable
@SerialName("com.taltatia.api.content.data.model.PublisherDto")
data class PublisherDto(
    val id: String,
    val name: String,
    val type: String = "",
    val images: List<MediaDto> = emptyList(),
)

/**
 * Square logos are the 64x64 and 128x128 ones; any other is the rectangle logo. A missing logo
 * becomes the placeholder.
 */
fun PublisherDto.toPublisher(): Publisher {
    val square = images.firstOrNull { it.size == "128x128" || it.size == "64x64" }
    val rectangle = images.firstOrNull { it.size != "128x128" && it.size != "64x64" }
    return Publisher(
        id = PublisherId(id),
        rectangleLogo = rectangle?.toMediaType() ?: BrochureImage.ResourceImage(coremodule.Placeholders.publisherLogo),
        squareLogo = square?.toMediaType() ?: BrochureImage.ResourceImage(coremodule.Placeholders.publisherLogo),
        name = name,
        type = type,
    )
}
