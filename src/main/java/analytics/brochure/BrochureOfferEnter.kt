package analytics.brochure

import app.brochure7.OfferContext
import app.brochure7.PublisherId
import tracking.OfferEvent

/** Analytics tracking event for when an offer is entered. */
data class BrochureOfferEnter(
    override val offerContext: OfferContext,
    /** The brochureEngagementId of the brochure session this offer was rendered from. */
    val brochureEngagementId: String,
    /** The normalized name of the offer. */
    val name: String,
    /** The Id of the publisher that published this offer. */
    val publisherId: PublisherId,
    /** The brand name of the offer, which is the name of the entity being promoted by the offer. */
    val brandName: String,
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
     * Every field takes part, including both coordinates. Only latitude and longitude may be null,
     * and null equals null.
     */
    override fun equals(other: Any?): Boolean =
        this === other ||
                other is BrochureOfferEnter &&
                offerContext == other.offerContext &&
                brochureEngagementId == other.brochureEngagementId &&
                name == other.name &&
                publisherId == other.publisherId &&
                brandName == other.brandName &&
                referrer == other.referrer &&
                source == other.source &&
                latitude == other.latitude &&
                longitude == other.longitude

    /**
     * Mirrors equals field for field. When both coordinates are null, the running value r becomes
     * 31 * (31 * r + 0) + 0 = 961 * r.
     */
    override fun hashCode(): Int {
        var result = offerContext.hashCode()
        result = 31 * result + brochureEngagementId.hashCode()
        result = 31 * result + name.hashCode()
        result = 31 * result + publisherId.hashCode()
        result = 31 * result + brandName.hashCode()
        result = 31 * result + referrer.hashCode()
        result = 31 * result + source.hashCode()
        result = 31 * result + (latitude?.hashCode() ?: 0)
        result = 31 * result + (longitude?.hashCode() ?: 0)
        return result
    }

    /**
     * Includes both coordinates, so logging this event prints the user's location.
     */
    override fun toString(): String =
        "BrochureOfferEnter(offerContext=$offerContext, brochureEngagementId=$brochureEngagementId, name=$name, publisherId=$publisherId, brandName=$brandName, referrer=$referrer, source=$source, latitude=$latitude, longitude=$longitude)"
}
