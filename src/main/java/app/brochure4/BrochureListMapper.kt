package app.brochure4

import app.brochure7.Category
import app.brochure7.CategoryId

fun BrochureList.toDomain(): Category {
    val categoryId = CategoryId(this.id)
    // Brochure order is kept, and each brochure gets its own externalTracking entry.
    val brochures = this.brochures.map { it.brochure.toDomain(it.externalTracking) }

    return Category(categoryId, this.name, brochures)
}
