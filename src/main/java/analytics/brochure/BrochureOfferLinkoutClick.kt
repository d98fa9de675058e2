package analytics.brochure

import app.brochure7.OfferContext
import app.brochure7.PublisherId
import tracking.OfferEvent

/** Analytics tracking event for when a linkout from an offer has been clicked. */
data class BrochureOfferLinkoutClick(
    override val offerContext: OfferContext,
    /** The brochureEngagementId of the brochure session this offer was rendered from. */
    val brochureEngagementId: String,
    /** The normalized name of the offer. */
    val offerName: String,
    /** The Id of the publisher that published this offer. */
    val publisherId: PublisherId,
    /** The brand name of the offer, which is the name of the entity being promoted by the offer. */
    val brandName: String,
    /** The normalized name of the link. */
    val linkName: String,
    /** The URL of the link. */
    val url: String,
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
     * url is compared as a plain String, so links that differ only in case or by a trailing slash
     * make unequal events.
     */
    override fun equals(other: Any?): Boolean =
        this === other ||
                other is BrochureOfferLinkoutClick &&
                offerContext == other.offerContext &&
                brochureEngagementId == other.brochureEngagementId &&
                offerName == other.offerName &&
                publisherId == other.publisherId &&
                brandName == other.brandName &&
                linkName == other.linkName &&
                url == other.url &&
                referrer == other.referrer &&
                source == other.source &&
                latitude == other.latitude &&
                longitude == other.longitude

    /**
     * Hashes the same eleven fields that equals compares, in the same order. Nulls add 0, and Int
     * overflow wraps, which hashing allows.
     */
    override fun hashCode(): Int {
        var result = offerContext.hashCode()
        result = 31 * result + brochureEngagementId.hashCode()
        result = 31 * result + offerName.hashCode()
        result = 31 * result + publisherId.hashCode()
        result = 31 * result + brandName.hashCode()
        result = 31 * result + linkName.hashCode()
        result = 31 * result + url.hashCode()
        result = 31 * result + referrer.hashCode()
        result = 31 * result + source.hashCode()
        result = 31 * result + (latitude?.hashCode() ?: 0)
        result = 31 * result + (longitude?.hashCode() ?: 0)
        return result
    }

    /**
     * Prints url and both coordinates, so any log of this event holds the link and the user's
     * location.
     */
    override fun toString(): String =
        "BrochureOfferLinkoutClick(offerContext=$offerContext, brochureEngagementId=$brochureEngagementId, offerName=$offerName, publisherId=$publisherId, brandName=$brandName, linkName=$linkName, url=$url, referrer=$referrer, source=$source, latitude=$latitude, longitude=$longitude)"
}
