/*
 * Converts labels to the lowercase strings used by the API and by tracking, and parses API strings
 * back into labels.
 */
package app.brochure7

fun OfferLabel.serialize(): String {
    return when (this) {
        OfferLabel.New -> "new"
        OfferLabel.Popular -> "popular"
        OfferLabel.ExpiringSoon -> "expiring_soon"
    }
}

/**
 * mapper
 */
fun String.getOfferLabelFromApiResponse(): OfferLabel? {
    // Matches exactly and case-sensitively; any other string, such as "Popular", gives null.
    return when (this) {
        "popular" -> OfferLabel.Popular
        "new" -> OfferLabel.New
        "expiring_soon" -> OfferLabel.ExpiringSoon
        else -> null
    }
}

/**
 * tracking
 */
fun OfferLabel.trackingName(): String {
    return when (this) {
        OfferLabel.New -> "new"
        OfferLabel.Popular -> "popular"
        OfferLabel.ExpiringSoon -> "expiring_soon"
    }
}
