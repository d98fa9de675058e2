package domain

/**
 * The code impression events carry for the shelf region a brochure was picked for (the value
 * app.sorting.RegionResolver.resolve gives, e.g. "shelf_nearby").
 */
fun String.trackingCode(): String = lowercase()
