/*
 * Builds a domain BrochurePage from its DTO, using the first page image's URL for the scalable
 * image.
 */
package app.content.dto

import app.brochure7.BrochureImage
import app.brochure7.BrochurePage

fun BrochurePageDto.toDomain(): BrochurePage {
    return BrochurePage(
        page = page,
        image = BrochureImage.ScalableImage.FACTORY.create(pageImages.first().url),
        // Linkouts that cannot be mapped are skipped
        linkouts = linkouts.mapNotNull { it.toLinkout() }
    )
}
