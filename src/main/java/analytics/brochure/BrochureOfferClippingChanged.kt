package analytics.brochure

import app.brochure7.OfferContext
import tracking.OfferEvent

/** Analytics tracking event for when interactions happen with clipping on an offer. */
data class BrochureOfferClippingChanged(
    override val offerContext: OfferContext,
    /** The brochureEngagementId of the brochure session this offer was rendered from. */
    val brochureEngagementId: String,
    /** The normalized name of the offer. */
    val offerName: String,
    /** The data referrer that drove the rendering of the brochure containing this offer, if applicable. */
    val referrer: String,
    /** The source that this event triggered in. */
    val brochureSource: String,
    private val source: BrochureSource,
    /** The latitude of the current location of the user. */
    val latitude: Double?,
    /** The longitude of the current location of the user. */
    val longitude: Double?,
    /** The change type of clipping to apply to the offer. */
    val changeType: ClippingChangeType,
) : OfferEvent(offerContext) {
    /**
     * Compares the private source as well as the brochureSource string. Two events with the same
     * label but different BrochureSource constants are therefore unequal. Two null coordinates
     * count as equal.
     */
    override fun equals(other: Any?): Boolean =
        this === other ||
                other is BrochureOfferClippingChanged &&
                offerContext == other.offerContext &&
                brochureEngagementId == other.brochureEngagementId &&
                offerName == other.offerName &&
                referrer == other.referrer &&
                brochureSource == other.brochureSource &&
                source == other.source &&
                latitude == other.latitude &&
                longitude == other.longitude &&
                changeType == other.changeType

    /**
     * Hashes the same nine fields that equals compares, and null coordinates add 0. Keep both
     * lists in step when adding a property.
     */
    override fun hashCode(): Int {
        var result = offerContext.hashCode()
        result = 31 * result + brochureEngagementId.hashCode()
        result = 31 * result + offerName.hashCode()
        result = 31 * result + referrer.hashCode()
        result = 31 * result + brochureSource.hashCode()
        result = 31 * result + source.hashCode()
        result = 31 * result + (latitude?.hashCode() ?: 0)
        result = 31 * result + (longitude?.hashCode() ?: 0)
        result = 31 * result + changeType.hashCode()
        return result
    }

    /**
     * Prints the private source too, so it shows in logs even though callers cannot read it.
     */
    override fun toString(): String =
        "BrochureOfferClippingChanged(offerContext=$offerContext, brochureEngagementId=$brochureEngagementId, offerName=$offerName, referrer=$referrer, brochureSource=$brochureSource, source=$source, latitude=$latitude, longitude=$longitude, changeType=$changeType)"

    /** Values of possible clipping change types allowed. */
    enum class ClippingChangeType {
        /**
         * name() and toString return these constant names, so renaming one changes any text built
         * from it.
         */
        Clipped,
        Unclipped,
    }
}
