package app.offer

import app.brochure7.BrochureId
import app.brochure7.PublisherId
import java.time.ZonedDateTime

/** What the viewer knows of an offer that was tapped on a brochure page. */
object OfferDetails {

    /**
     * Where the offer is: page [page] of brochure [brochureId] of publisher [publisherId], valid
     * until [validUntil], at [x]/[y] on the page; [checked] and [notificationEnabled] are the state
     * its shopping-list entry starts with.
     */
    data class Position(
        val publisherId: PublisherId,
        val publisherName: String,
        val brochureId: BrochureId,
        val page: Int,
        val validUntil: ZonedDateTime,
        val checked: Boolean,
        val notificationEnabled: Boolean,
        val x: Float,
        val y: Float,
    )
}
