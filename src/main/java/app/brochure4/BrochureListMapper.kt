/*
 * Converts a brochure list into a domain Category, keeping brochure order.
 */
package app.brochure4

import app.brochure7.Category
import app.brochure7.CategoryId
import app.offer.dto.ExternalTrackingDto

fun BrochureList.toDomain(): Category {
    val categoryId = CategoryId(this.id)
    // Entries without tracking get ExternalTrackingDto.empty instead.
    val brochures = this.brochures.map { it.brochure.toDomain(it.externalTracking ?: ExternalTrackingDto.empty) }

    return Category(categoryId, this.name, brochures)
}
