package app.brochure4

import app.brochure.dto.SimilarBrochureResponseWithExternalTrackingDto
import app.brochure.dto.toSimilarBrochuresModel
import app.brochure7.BrochureListsModel

/** Maps the brochures around a brochure (last page, related) into publisher, sector and popular lists. */
object BrochureListMapper {
    fun toDomain(dto: SimilarBrochureResponseWithExternalTrackingDto): BrochureListsModel = dto.toSimilarBrochuresModel()
}
