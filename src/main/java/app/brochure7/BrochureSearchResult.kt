/*
 * Holds one brochure search hit: which brochure and page, its ranking priority and publisher, its
 * placement and ad format, and optionally the closest store's distance and location.
 */
package app.brochure7

import tracking.ExternalTracking

data class BrochureSearchResult(
    val brochureId: BrochureId,
    val page: Int,
    val priority: Int,
    val publishedFrom: String,
    val distanceToClosestStore: Double?,
    val storeLocation: Location?,
    val publisherId: PublisherId,
    val isDynamic: Boolean,
    val placement: Placement,
    val adFormat: AdFormat,
    val dataFormatSource: String?,
    val externalTracking: ExternalTracking
) {
    data class Location(
        val id: String,
        val lat: Double,
        val lng: Double
    )
}
