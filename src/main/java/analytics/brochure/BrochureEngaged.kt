package analytics.brochure

import app.brochure7.AdFormat
import app.brochure7.BrochureId
import app.brochure7.FavoriteIdUtils as FavoriteId
import app.brochure7.OfferId
import app.brochure7.Placement
import app.brochure7.PublisherId
import app.brochure7.SourceType
import com.taltatia.common.event.TrackingEvent
import tracking.OfferItem

/**
 * The event reporting an engagement with the brochure.
 *
 * @property currentPages The pages viewed on which the event was triggered.
 * @property feature the feature the user is on.
 * @property childFeature the child feature the user is on.
 * @property element the element on which the user interacts.
 * @property externalClickTrackingUrls The tracking Urls to be fired when one of the brochure external
 *  links is clicked.
 * @property viewMode the view mode used for displaying the brochure.
 * @property trafficSource the url from which the brochure is opened.
 * @property pageType the type of the page viewed.
 * @property badgeStatus the badge status of the favorited item.
 * @property isAcknowledged whether the user has acknowledged the badge status.
 */
public data class BrochureEngaged(
    public val brochureId: BrochureId,
    public val favoriteId: FavoriteId?,
    public val publisherId: PublisherId,
    public val currentPages: IntArray, // aka current pages shown on the screen
    public val brochureEngagementId: String,
    public val campaignId: String?,
    public val latitude: Double?,
    public val longitude: Double?,
    public val adFormat: AdFormat,
    public val placement: Placement,
    public val feature: String,
    public val childFeature: String?,
    public val element: String,
    public val trafficSource: String,
    public val pageType: String,
    public val action: String,
    public val searchId: String?,
    public val externalClickTrackingUrls: List<OfferItem>,
    public val viewMode: String?,
    public val badgeStatus: String?,
    public val favoriteType: SourceType?,
    public val isAcknowledged: Boolean?,
    public var offerId: OfferId?,
) : TrackingEvent()
