/*
 * Converts a similar brochure into the brochure card model. It differs from the content-record
 * mapper in three ways: it normalises the type casing, passes the real distance through and adds
 * the closest store.
 */
package app.brochure.dto

import app.brochure7.AdFormat
import app.brochure7.ApiBrochureDetails
import app.brochure7.BrochureId
import app.brochure7.BrochureImage
import app.brochure7.Placement
import app.offer.dto.toBadge
import app.offer.dto.toFallbackPublisherModel
import app.store.toClosestStore
import tracking.ExternalTracking

/**
 * Maps a [SimilarBrochureDto] to an [ApiBrochureDetails] for the given [placement].
 */
fun SimilarBrochureDto.toBrochureCardModel(
    contentFormatSource: String?,
    externalTracking: ExternalTracking,
    placement: Placement
): ApiBrochureDetails {
    // Stays null when contentBadges is null, and the same holds for the closest store on the next
    // line.
    val badges = contentBadges?.toBadge()
    val closest = closestStore?.toClosestStore()

    // The type is uppercased before lookup, so "weekly" and "WEEKLY" resolve alike. minDistance
    // receives distance, which can be null, where the content mapper uses 0.0.
    return ApiBrochureDetails(
        brochureId = BrochureId(id),
        type = ApiBrochureDetails.ApiValidityType.fromString(type.uppercase()),
        pageCount = -1,
        title = title,
        publisher = publisher.toFallbackPublisherModel(),
        brochurePreview = BrochureImage.ScalableImage.create(brochureImage),
        validFrom = validFrom,
        validUntil = validUntil,
        publishedFrom = publishedFrom,
        minDistance = distance,
        hideValidityText = hideValidityDate,
        placement = placement,
        adFormat = AdFormat.BrochureCardCover,
        dataFormatSource = contentFormatSource,
        externalTracking = externalTracking,
        badge = badges,
        closestStore = closest
    )
}
