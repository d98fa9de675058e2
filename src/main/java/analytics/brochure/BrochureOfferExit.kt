package analytics.brochure

import app.brochure7.OfferContext
import tracking.OfferEvent

/** Analytics tracking event for when an offer is exited. */
data class BrochureOfferExit(
    override val offerContext: OfferContext,
    /** The brochureEngagementId of the brochure session this offer was rendered from. */
    val brochureEngagementId: String,
    /** The normalized name of the offer. */
    val name: String,
    /** The data referrer that drove the rendering of this offer, if applicable. */
    val referrer: String,
    /** The source that this event triggered in. */
    val source: String,
    /** The latitude of the current location of the user. */
    val latitude: Double?,
    /** The longitude of the current location of the user. */
    val longitude: Double?,
) : OfferEvent(offerContext) {
    /**
     * Compares the same fields as BrochureOfferEnter minus publisherId and brandName. The type
     * check means an Exit never equals an Enter.
     */
    override fun equals(other: Any?): Boolean =
        this === other ||
                other is BrochureOfferExit &&
                offerContext == other.offerContext &&
                brochureEngagementId == other.brochureEngagementId &&
                name == other.name &&
                referrer == other.referrer &&
                source == other.source &&
                latitude == other.latitude &&
                longitude == other.longitude

    /**
     * Must cover exactly the seven fields that equals compares. Nulls add 0, so a missing
     * coordinate still hashes.
     */
    override fun hashCode(): Int {
        var result = offerContext.hashCode()
        result = 31 * result + brochureEngagementId.hashCode()
        result = 31 * result + name.hashCode()
        result = 31 * result + referrer.hashCode()
        result = 31 * result + source.hashCode()
        result = 31 * result + (latitude?.hashCode() ?: 0)
        result = 31 * result + (longitude?.hashCode() ?: 0)
        return result
    }

    /**
     * Prints both coordinates, so a log of this event carries the user's location.
     */
    override fun toString(): String =
        "BrochureOfferExit(offerContext=$offerContext, brochureEngagementId=$brochureEngagementId, name=$name, referrer=$referrer, source=$source, latitude=$latitude, longitude=$longitude)"
}
