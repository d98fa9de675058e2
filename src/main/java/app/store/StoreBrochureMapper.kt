package app.store

import feature.FeatureName
import java.time.OffsetDateTime
import app.brochure7.AdFormat
import app.brochure7.Brochure as Brochure3
import app.brochure7.BrochureType
import app.brochure7.Placement
import validity.ValidityFormatter

/**
 * Maps a brochure for a single store; distance is left empty and the header is always shown.
 */
fun Brochure3.SimpleBrochure.toStoreBrochure(
    validityFormatter: ValidityFormatter,
    store: StoreState,
): StoreBrochureState {
    // Both validity bounds become epoch millis using the system offset at call time, not the
    // offset at each date.
    return StoreBrochureState(
        brochureId = brochureId,
        title = title,
        publisher = publisher,
        previewImage = previewImage,
        validity = validityFormatter.format(validFrom, validUntil),
        badge = badge,
        validityFrom = validFrom.toInstant(OffsetDateTime.now().offset).toEpochMilli(),
        validityUntil = validUntil.toInstant(OffsetDateTime.now().offset).toEpochMilli(),
        distance = "",
        isDynamic = type == BrochureType.DYNAMIC,
        publisherId = publisher.id,
        placement = Placement.defaultPlacement(),
        format = AdFormat.BrochureCardCover,
        featureName = FeatureName.StoreFinderDetails,
        externalTracking = externalTracking,
        hideValidityText = hideValidityDate,
        hideHeader = false,
        pageCount = pageCount,
        store = store,
    )
}
