/*
 * Builds the brochure card state for a simple brochure tied to a store. It formats the validity
 * text and converts both validity dates to epoch milliseconds.
 */
package app.store

import feature.FeatureName
import java.time.ZoneId
import app.brochure7.AdFormat
import app.brochure7.Brochure as Brochure3
import app.brochure7.BrochureType
import app.brochure7.Placement
import validity.ValidityFormatter

/**
 * Distance is left empty and hideHeader is false. Placement, ad format and feature name are fixed,
 * so every brochure mapped here is tagged with StoreFinderDetails.
 */
fun Brochure3.SimpleBrochure.toStoreBrochure(
    validityFormatter: ValidityFormatter,
    store: StoreState,
): StoreBrochureState {
    // Both validity bounds become epoch millis using the system zone's offset at each date.
    return StoreBrochureState(
        brochureId = brochureId,
        title = title,
        publisher = publisher,
        previewImage = previewImage,
        validity = validityFormatter.format(validFrom, validUntil),
        badge = badge,
        validityFrom = validFrom.atZone(ZoneId.systemDefault()).toInstant().toEpochMilli(),
        validityUntil = validUntil.atZone(ZoneId.systemDefault()).toInstant().toEpochMilli(),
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
