/*
 * Builds the three brochure lists of the similar-brochures model from the enveloped response,
 * mapping each list on its own.
 */
package app.brochure.dto

import app.brochure7.BrochureListsModel
import app.brochure7.Placement
import app.offer.dto.toExternalTracking

/**
 * Each dto.content is a SimilarBrochureContentDto, so every call below resolves to the
 * content-record mapper. Distance is therefore fixed at 0.0 and no closest store is set.
 */
fun SimilarBrochureResponseWithExternalTrackingDto.toSimilarBrochuresModel(): BrochureListsModel {
    // A missing list stays null rather than becoming empty. Placement.create() is called once per
    // brochure, and each envelope supplies its own format source and tracking.
    return BrochureListsModel(
        publisherBrochures = publisherBrochures?.map { dto ->
            dto.content.toBrochureCardModel(
                contentFormatSource = dto.contentFormatSource,
                externalTracking = dto.externalTracking.toExternalTracking(),
                placement = Placement.create()
            )
        },
        sectorBrochures = sectorBrochures?.map { dto ->
            dto.content.toBrochureCardModel(
                contentFormatSource = dto.contentFormatSource,
                externalTracking = dto.externalTracking.toExternalTracking(),
                placement = Placement.create()
            )
        },
        popularBrochures = popularBrochures?.map { dto ->
            dto.content.toBrochureCardModel(
                contentFormatSource = dto.contentFormatSource,
                externalTracking = dto.externalTracking.toExternalTracking(),
                placement = Placement.create()
            )
        },
    )
}
