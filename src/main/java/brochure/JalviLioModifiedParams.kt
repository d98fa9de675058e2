/*
 * Immutable value holder grouping brochure, publisher, placement and format identifiers with
 * optional page, page type, offer, search and badge fields.
 */
package brochure

import app.brochure7.AdFormat
import app.brochure7.BrochureId
import app.brochure7.OfferLabel
import app.brochure7.Placement
import app.brochure7.PublisherId

data class JalviLioModifiedParams(
    val page: Int?,
    val brochureId: BrochureId,
    val publisherId: PublisherId,
    val pageType: String?,
    val lat: Double,
    val lng: Double,
    val offerId: String?,
    val searchId: String?,
    val placement: Placement,
    val format: AdFormat,
    val brochureBadge: OfferLabel?,
)
