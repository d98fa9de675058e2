package tracking2

import com.taltatia.common.event.TrackingEvent
import feature.FeatureName
import tracking.TrackingEventSource
import app.brochure7.AdFormat
import app.brochure7.BrochureId
import app.brochure7.FavoriteIdUtils as FavoriteId
import app.brochure7.OfferId
import app.brochure7.Placement
import app.brochure7.PublisherId
import app.brochure7.SourceType
import session.AppSession
import tracking.ExternalTrackingUrl

/**
 * Tracking event for offer impressions.
 */
public data class OfferImpression(
    /** Id of the offer */
    public val offerId: OfferId,

    /** Id of the favorite */
    public val favoriteId: FavoriteId? = null,

    /** Type of the favorite */
    public val favoriteType: SourceType? = null,

    /** Id of the brochure in backend */
    public val brochureId: BrochureId,

    /** Id of the publisher */
    public val publisherId: PublisherId,

    /**
     * Index of the brochure on the list
     */
    public val position: Int? = -1,

    /**
     * Does the item belong to dynamic list
     */
    public val isDynamic: Boolean? = false,
    /** Format of the ad */
    public val format: AdFormat,

    /** Placement of an ad */
    public val placement: Placement,

    /** Where the ad has been shown inside the app */
    public val featureName: FeatureName,

    /** Search id */
    public val searchId: String? = null,

    /** New external tracking URLs */
    public val newExternalTrackingUrls: List<ExternalTrackingUrl>,

    /** UUID, taken from the app session by default **/
    public val uuid: String = AppSession.uuid(),
) : TrackingEvent(), TrackingEventSource
{

    /**
     * An impression of an offer shown on a brochure page. [sponsored] is not reported: the
     * event has no field for it.
     */
    public constructor(
        offerId: OfferId,
        brochureId: BrochureId,
        publisherId: PublisherId,
        position: Int?,
        sponsored: Boolean,
        format: AdFormat,
        placement: Placement,
        featureName: FeatureName,
        externalTrackingUrls: List<ExternalTrackingUrl>,
    ) : this(
        offerId = offerId,
        brochureId = brochureId,
        publisherId = publisherId,
        position = position,
        format = format,
        placement = placement,
        featureName = featureName,
        newExternalTrackingUrls = externalTrackingUrls,
    )
}
