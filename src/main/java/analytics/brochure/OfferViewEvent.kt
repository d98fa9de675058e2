package analytics.brochure

import app.brochure7.OfferContext
import tracking.OfferEvent

/** Analytics tracking event for when the details of an offer are viewed. */
data class OfferViewEvent(
    override val offerContext: OfferContext,
    /** The brochureEngagementId of the brochure session this offer was opened from. */
    val brochureEngagementId: String,
    /** The normalized name of the offer. */
    val offerName: String,
    /** The data referrer that drove the opening of this offer, if applicable. */
    val referrer: String,
    /** The source that this event triggered in. */
    val source: String,
    /** The package name of the app that opened the offer, if another app did. */
    val packageName: String?,
    /** The latitude of the current location of the user. */
    val latitude: Double,
    /** The longitude of the current location of the user. */
    val longitude: Double,
) : OfferEvent(offerContext)
