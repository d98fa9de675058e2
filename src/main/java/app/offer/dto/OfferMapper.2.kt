package app.offer.dto

import app.brochure7.Brochure3.SimpleBrochure
import app.brochure7.BrochureId
import app.brochure7.BrochureImage
import app.brochure7.BrochureType
import store.toClosestStore
import tracking.ExternalTracking

/**
 * Missing page count becomes 1; badge and closest store stay null when their source is absent.
 * Validity and publication dates are each converted separately.
 */
fun BrochureDto.toSimpleBrochure(externalTracking: ExternalTracking) : SimpleBrochure {
    // Without an own image the url of the first condition is used
    val pageImage = image ?: conditions?.firstOrNull()?.url ?: ""
    return SimpleBrochure(
            brochureId = BrochureId(this.brochureId),
            title = title,
            type = when (type) {
                // This when has no else branch, so a new Counted value fails to compile here until
                // it is mapped.
                BrochureDto.Counted.BROCHURE -> BrochureType.BROCHURE
                BrochureDto.Counted.DYNAMIC -> BrochureType.DYNAMIC
            },
            pageCount = pageCount ?: 1,
            validFrom = this.validFrom.toLocalDateTime(),
            validUntil = this.validUntil.toLocalDateTime(),
            publishedFrom = this.publishedFrom.toLocalDateTime(),
            publishedUntil = publishedUntil.toLocalDateTime(),
            hideValidityDate = hideValidityDate,
            image = BrochureImage.Url.from(pageImage),
            publisher = publisher.toPublisherModel(),
            externalTracking = externalTracking,
            badge = badges?.toBadge(),
            closestStore = closestStore?.toClosestStore()
    )
}
