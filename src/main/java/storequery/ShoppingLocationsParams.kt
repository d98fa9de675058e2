package storequery

import app.brochure7.BrochureId

/**
 * A search for the stores around [latitude]/[longitude] that carry the content [query];
 * [queryId] names the search that asked for it.
 */
data class ShoppingLocationsParams(
    val latitude: Double,
    val longitude: Double,
    val query: BrochureId,
    val queryId: String?,
)
