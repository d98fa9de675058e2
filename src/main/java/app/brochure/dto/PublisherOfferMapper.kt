package app.brochure.dto

import app.brochure7.ApiBrochureDetails
import app.brochure7.Placement
import tracking.ExternalTracking

/** Maps a brochure of the same publisher around a brochure, with the format source its envelope names. */
object PublisherOfferMapper {
    fun map(
        item: SimilarBrochureDto,
        metadata: String?,
        externalTracking: ExternalTracking,
        placement: Placement,
    ): ApiBrochureDetails = item.toBrochureCardModel(metadata, externalTracking, placement)
}
