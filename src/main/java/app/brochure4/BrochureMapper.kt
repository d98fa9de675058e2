/*
 * Maps a brochure DTO to a CategoryBrochure, converting ids, dates, images, tracking and badges
 * into domain types.
 */
package app.brochure4

import app.brochure7.BrochureId
import app.brochure7.BrochureImage
import app.brochure7.BrochureType
import app.brochure7.CategoryBrochure
import app.brochure7.Publisher
import app.brochure7.PublisherId
import app.offer.dto.BadgeMapper
import app.offer.dto.ExternalTrackingDto
import app.offer.dto.ExternalTrackingMapper
import coremodule.CoreModuleIds

/**
 * The type is DYNAMIC only when the string equals "DYNAMIC" ignoring case, so "dynamic" maps to
 * DYNAMIC and any other value maps to BROCHURE. Dates keep their wall-clock time but drop the
 * zone. Both publisher logos are set to the placeholder resource, and badge is null when
 * contentBadges is null.
 */
fun BrochureCategoriesDto.toDomain(externalTracking: ExternalTrackingDto) = CategoryBrochure(
    id = BrochureId(contentId),
    title = title,
    type = if (type.equals("DYNAMIC", ignoreCase = true)) BrochureType.DYNAMIC else BrochureType.BROCHURE,
    pageCount = pageCount,
    hideValidityDate = hideValidity,
    validFrom = validFrom.toLocalDateTime(),
    validUntil = validUntil.toLocalDateTime(),
    publishedFrom = publishedFrom.toLocalDateTime(),
    publisher = Publisher(
        id = PublisherId(publisher.id),
        name = publisher.name,
        publisherType = publisher.type,
        rectangleLogo = BrochureImage.ResourceImage(CoreModuleIds.placeholderResId),
        squareLogo = BrochureImage.ResourceImage(CoreModuleIds.placeholderResId)
    ),
    previewImage = BrochureImage.ScalableImage.FACTORY.create(brochureImage),
    distance = distance,
    externalTracking = ExternalTrackingMapper.toExternalTracking(externalTracking),
    badge = contentBadges?.let { BadgeMapper.toBadge(it) }
)
