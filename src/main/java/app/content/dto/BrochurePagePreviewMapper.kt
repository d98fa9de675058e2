/*
 * Maps a preview DTO to the domain preview using only the first preview image; an empty list
 * throws.
 */
package app.content.dto

import app.brochure7.BrochureId
import app.brochure7.BrochurePagePreview

fun BrochurePagePreviewDto.toDomain() = BrochurePagePreview(
    brochureId = BrochureId(contentId),
    page = page,
    image = previewImages.first().toMediaType()
)
