package trackingevents

import com.taltatia.common.event.TrackingEvent
import tracking.OfferItem

/**
 * Tracking event for a click on an offer in a list (screen, feature and position of the offer),
 * with the third-party URLs to call for the click.
 */
data class OfferImpressionEvent(
    val screenName: String,
    val offerId: String,
    val brochureId: String,
    val publisherId: String,
    val featureName: String,
    val index: Int?,
    val externalClickTrackingUrls: List<OfferItem>,
) : TrackingEvent()
