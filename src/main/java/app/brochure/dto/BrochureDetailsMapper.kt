package app.brochure.dto

import app.brochure7.ApiBrochureDetails
import app.brochure7.Placement
import tracking.ExternalTracking

/** Maps a brochure of a brochure list with the format source its envelope names. */
object BrochureDetailsMapper {
    fun map(
        item: SimilarBrochureContentDto,
        metadata: String?,
        externalTracking: ExternalTracking,
        placement: Placement,
    ): ApiBrochureDetails = item.toBrochureCardModel(metadata, externalTracking, placement)
}
