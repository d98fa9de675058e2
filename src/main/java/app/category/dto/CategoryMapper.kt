package app.category.dto

import app.brochure4.SectorItemDto
import app.brochure7.Category
import app.brochure7.CategoryId

/** A sector of the sector shelf as a category; its brochures are loaded when it is opened. */
object CategoryMapper {
    fun toCategory(dto: SectorItemDto): Category = Category(CategoryId(dto.id), dto.name, emptyList())
}
