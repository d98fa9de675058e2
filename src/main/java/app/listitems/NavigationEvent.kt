package app.listitems

import app.brochure7.AdFormat
import app.brochure7.BrochureId
import app.brochure7.OfferId
import app.brochure7.Placement
import app.content.PageNumber

/** Where the shopping list sends the user when an entry is opened. */
sealed class NavigationEvent {

    /** The search for a typed item. */
    data class OpenSearch(val query: String) : NavigationEvent()

    /** A bookmarked brochure page. [brochureInfo] is the publisher that the viewer names. */
    data class OpenBrochure(
        val brochureId: BrochureId,
        val page: Int,
        val brochureInfo: String,
        val source: String,
        val pageNumber: PageNumber,
        val placement: Placement,
    ) : NavigationEvent()

    /** An offer of the list, on its brochure page. */
    data class OpenOffer(
        val brochureId: BrochureId,
        val page: Int,
        val brochureInfo: String,
        val offerId: OfferId,
        val source: String,
        val format: AdFormat,
        val placement: Placement,
    ) : NavigationEvent()

    /** The offer is no longer available, so it cannot be opened. */
    data object OfferUnavailable : NavigationEvent()
}
