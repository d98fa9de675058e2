/*
 * Serializable wire model of one brochure page, with its page number, images and linkouts.
 */
package app.content.dto

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("com.taltatia.api.content.data.model.BrochurePageDto")
data class BrochurePageDto(
    val page: Int,
    val pageImages: List<MediaDto>,
    @SerialName("linkOuts")
    val linkouts: List<LinkoutDto>
)
