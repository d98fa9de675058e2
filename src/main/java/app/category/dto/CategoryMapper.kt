package app.category.dto

import app.brochure4.BrochureList
import app.brochure4.toDomain
import app.brochure7.Category

/** A sector of the sector shelf as a category with its brochures. */
object CategoryMapper {
    fun toCategory(dto: BrochureList): Category = dto.toDomain()
}
