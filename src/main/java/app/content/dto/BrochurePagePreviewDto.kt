/*
 * Serializable wire model for a page preview, tying a page number and its preview images to a
 * brochure content id.
 */
package app.content.dto

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("com.taltatia.api.content.data.model.BrochurePagePreviewDto")
data class BrochurePagePreviewDto(
    val contentId: String,
    val page: Int,
    val previewImages: List<MediaDto>
)
