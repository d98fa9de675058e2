package analytics.brochure

import app.brochure7.AdFormat
import app.brochure7.FavoriteIdUtils as FavoriteId
import app.brochure7.OfferContext
import app.brochure7.Placement
import app.brochure7.PublisherId
import app.brochure7.SourceType
import tracking.OfferEvent
import session.AppSession
import tracking.OfferItem

/**
 * Analytics tracking event for when a click action is recorded on an offer.
 */
data class BrochureOfferClick internal constructor(
    override val offerContext: OfferContext,
    val favoriteId: FavoriteId? = null,
    val favoriteType: SourceType? = null,
    /** The brochureEngagementId of the brochure session this offer was rendered from. */
    val brochureEngagementId: String? = null,
    /** The normalized name of the offer. */
    val offerName: String,
    /** The source that this event triggered in. */
    val source: String,
    /** The data referrer that drove the rendering of this offer, if applicable. */
    val referrer: String? = null,
    /** The latitude of the current location of the user. */
    val lat: Double?,
    /** The longitude of the current location of the user. */
    val lng: Double?,
    /** The context from which content was rendered. */
    val contentOrigin: String? = null,
    /** The index of this offer within the source, passed as a String. */
    val index: String? = null,
    /** The Id of the advertiser that published this offer. This value is nullable. */
    val advertiserId: PublisherId? = null,
    /** The format of the offer. */
    val format: AdFormat,
    /** The ad placement slot used to present the offer. */
    val placement: Placement,
    /** The element that the click event originated from. Defaults to `offer`. */
    val element: String = "offer",
    /** The feature that clicks on this offer are being recorded to. Defaults to `premium_card`. */
    val feature: String = "premium_card",
    /**
     * The Search request Id of the request that gathered the offers represented by this offer. This value is nullable.
     */
    val searchId: String? = null,
    /** The tracking URLs related to this offer. */
    val newExternalTrackingUrls: List<OfferItem>,
    /** Unique ID associated with the creation of this event. */
    val uuid: String = AppSession.generateUuid(),
) : OfferEvent(offerContext) {
    /**
     * Compares every constructor property, including uuid, so two clicks with the same offer data
     * but different uuid values are not equal. copy() keeps the uuid unless a new one is passed,
     * so a copy stays equal to its source.
     */
    override fun equals(other: Any?): Boolean =
        this === other ||
                other is BrochureOfferClick &&
                offerContext == other.offerContext &&
                favoriteId == other.favoriteId &&
                favoriteType == other.favoriteType &&
                brochureEngagementId == other.brochureEngagementId &&
                offerName == other.offerName &&
                source == other.source &&
                referrer == other.referrer &&
                lat == other.lat &&
                lng == other.lng &&
                contentOrigin == other.contentOrigin &&
                index == other.index &&
                advertiserId == other.advertiserId &&
                format == other.format &&
                placement == other.placement &&
                element == other.element &&
                feature == other.feature &&
                searchId == other.searchId &&
                newExternalTrackingUrls == other.newExternalTrackingUrls &&
                uuid == other.uuid

    /**
     * Must hash exactly the fields equals compares, so equal events give equal hashes. Each step
     * multiplies by 31 and adds the next field's hash. Nulls add 0, and Int overflow wraps.
     */
    override fun hashCode(): Int {
        var result = offerContext.hashCode()
        // If offerContext hashes to 2 and favoriteId is null, this step gives 31 * 2 + 0 = 62.
        result = 31 * result + (favoriteId?.hashCode() ?: 0)
        result = 31 * result + (favoriteType?.hashCode() ?: 0)
        result = 31 * result + (brochureEngagementId?.hashCode() ?: 0)
        result = 31 * result + offerName.hashCode()
        result = 31 * result + source.hashCode()
        result = 31 * result + (referrer?.hashCode() ?: 0)
        result = 31 * result + (lat?.hashCode() ?: 0)
        result = 31 * result + (lng?.hashCode() ?: 0)
        result = 31 * result + (contentOrigin?.hashCode() ?: 0)
        result = 31 * result + (index?.hashCode() ?: 0)
        result = 31 * result + (advertiserId?.hashCode() ?: 0)
        result = 31 * result + format.hashCode()
        result = 31 * result + placement.hashCode()
        result = 31 * result + element.hashCode()
        result = 31 * result + feature.hashCode()
        result = 31 * result + (searchId?.hashCode() ?: 0)
        // The list hash depends on element order and on each OfferItem's hashCode. The same URLs
        // in another order hash and compare differently.
        result = 31 * result + newExternalTrackingUrls.hashCode()
        result = 31 * result + uuid.hashCode()
        return result
    }

    /**
     * Lists all nineteen properties, with uuid last. These overrides replace the generated ones,
     * so a new constructor property must also be added here, to equals and to hashCode.
     */
    override fun toString(): String =
        "BrochureOfferClick(offerContext=$offerContext, favoriteId=$favoriteId, favoriteType=$favoriteType, brochureEngagementId=$brochureEngagementId, offerName=$offerName, source=$source, referrer=$referrer, lat=$lat, lng=$lng, contentOrigin=$contentOrigin, index=$index, advertiserId=$advertiserId, format=$format, placement=$placement, element=$element, feature=$feature, searchId=$searchId, newExternalTrackingUrls=$newExternalTrackingUrls, uuid=$uuid)"

    /**
     * The empty companion lets extension functions be declared on BrochureOfferClick.Companion.
     */
    companion object
}
