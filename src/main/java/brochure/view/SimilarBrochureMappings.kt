/*
 * Maps two API brochure shapes into SimilarBrochure. The simple-brochure mapper receives placement
 * and format from its caller and converts validity through DateConverter. The details mapper
 * parses the date strings itself, keeping zero on a parse failure, and lets optional overrides
 * replace the placement and format carried by the details. Both derive favorite type and value
 * from the publisher and pass the validity bounds through the ValidityFormatter.
 */
package brochure.view

import dates.DateFormats
import dates.DateConverter
import feature.FeatureName
import formatting.PriceFormatter
import java.text.ParseException
import logging.Logger
import app.brochure7.AdFormat
import app.brochure7.ApiBrochureDetails
import app.brochure7.Brochure as Brochure3
import app.brochure7.BrochureType
import app.brochure7.Placement
import app.brochure7.toFavoriteType
import app.brochure7.toFavoriteValue
import validity.ValidityFormatter

/**
 * Distance is left at its empty default, so formatSubtitle gives a string starting with the
 * separator whenever a closest store exists.
 */
fun Brochure3.SimpleBrochure.fromBrochureDto(
    validityFormatter: ValidityFormatter,
    featureName: FeatureName,
    placement: Placement,
    adFormat: AdFormat
): SimilarBrochure {
    val favoriteType = this.publisher.toFavoriteType()
    val favoriteValue = this.publisher.toFavoriteValue()
    val validity = validityFormatter.format(validFrom, validUntil)
    val isDynamic = type == BrochureType.DYNAMIC
    // Both bounds become epoch milliseconds; nothing here catches a failure from DateConverter, so
    // it reaches the caller.
    val validityFrom = DateConverter.toDate(validFrom).toInstant().toEpochMilli()
    val validityUntil = DateConverter.toDate(validUntil).toInstant().toEpochMilli()
    return SimilarBrochure(
        favoriteType = favoriteType,
        favoriteValue = favoriteValue,
        brochureId = brochureId,
        pageCount = pageCount,
        previewImage = previewImage,
        title = title,
        validity = validity,
        highlighted = false,
        publisherName = publisher.name,
        publisherRectangleLogo = publisher.rectangleLogo,
        publisherSquareLogo = publisher.squareLogo,
        validityFrom = validityFrom,
        validityUntil = validityUntil,
        badge = badge,
        externalTracking = externalTracking,
        isDynamic = isDynamic,
        publisherId = publisher.id,
        placement = placement,
        format = adFormat,
        featureName = featureName,
        closestStore = closestStore
    )
}

/**
 * A null override keeps the placement or adFormat already carried by the details.
 */
fun ApiBrochureDetails.fromBrochureDetails(
    validityFormatter: ValidityFormatter,
    featureName: FeatureName,
    placementOverride: Placement? = null,
    adFormatOverride: AdFormat? = null
): SimilarBrochure {
    val favoriteType = this.publisher.toFavoriteType()
    val favoriteValue = this.publisher.toFavoriteValue()
    // Both bounds share one try block, so if validFrom parses but validUntil fails, validityFrom
    // keeps its parsed value while validityUntil stays 0.
    var validityFrom = 0L
    var validityUntil = 0L
    try {
        validityFrom = DateFormats.parser().parse(validFrom).time
        validityUntil = DateFormats.parser().parse(validUntil).time
    } catch (e: ParseException) {
        // Only ParseException is caught; the error is logged and mapping continues with the zero
        // defaults.
        Logger.error(e, "Failed parsing validity dates")
    }

    // The formatter receives parsed milliseconds, or 0 for any bound that failed to parse.
    val validity = validityFormatter.format(validityFrom, validityUntil)
    val isDynamic = type == ApiBrochureDetails.ApiValidityType.DYNAMIC
    val placementFinal = placementOverride ?: this.placement
    val formatFinal = adFormatOverride ?: this.adFormat

    // Title repeats the publisher name, and distance is minDistance formatted by PriceFormatter,
    // or empty when minDistance is null.
    return SimilarBrochure(
        favoriteType = favoriteType,
        favoriteValue = favoriteValue,
        brochureId = brochureId,
        pageCount = pageCount,
        previewImage = brochurePreview,
        title = publisher.name,
        validity = validity,
        highlighted = false,
        publisherName = publisher.name,
        publisherRectangleLogo = publisher.rectangleLogo,
        publisherSquareLogo = publisher.squareLogo,
        validityFrom = validityFrom,
        validityUntil = validityUntil,
        badge = badge,
        externalTracking = externalTracking,
        isDynamic = isDynamic,
        publisherId = publisher.id,
        placement = placementFinal,
        format = formatFinal,
        featureName = featureName,
        distance = minDistance?.let { PriceFormatter.format(it) } ?: "",
        closestStore = closestStore
    )
}
