/*
 * Turns one similar-brochure content record into the brochure card model, taking the data-format
 * source, tracking and placement from the caller and filling in fixed values for fields the record
 * does not carry.
 */
package app.brochure.dto

import app.brochure7.AdFormat
import app.brochure7.ApiBrochureDetails
import app.brochure7.BrochureId
import app.brochure7.BrochureImage
import app.brochure7.Placement
import app.offer.dto.toBadge
import app.offer.dto.toFallbackPublisherModel
import tracking.ExternalTracking

/**
 * Maps a [SimilarBrochureContentDto] to an [ApiBrochureDetails] for the given [placement].
 */
fun SimilarBrochureContentDto.toBrochureCardModel(
    contentFormatSource: String?,
    externalTracking: ExternalTracking,
    placement: Placement
): ApiBrochureDetails {
    // Null when the record has no badge list, so the card then gets a null badge.
    val badges = contentBadges?.toBadge()

    // The page count (-1) and minimum distance (0.0) are constants because this record has no such
    // fields. The type string is passed to fromString with its casing unchanged, and no closest
    // store is set.
    return ApiBrochureDetails(
        brochureId = BrochureId(id),
        type = ApiBrochureDetails.ApiValidityType.fromString(type),
        pageCount = -1,
        title = title,
        publisher = publisher.toFallbackPublisherModel(),
        brochurePreview = BrochureImage.ScalableImage.create(brochureImage),
        validFrom = validFrom,
        validUntil = validUntil,
        publishedFrom = publishedFrom,
        minDistance = 0.0,
        hideValidityText = hideValidityDate,
        placement = placement,
        adFormat = AdFormat.BrochureCardCover,
        dataFormatSource = contentFormatSource,
        externalTracking = externalTracking,
        badge = badges
    )
}
