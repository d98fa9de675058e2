package tracking.offers

import tracking.TrackingEventNotifier
import trackingevents.OfferImpressionEvent
import tracking.OfferItem

class OfferClickTracker(
    private val trackingEventNotifier: TrackingEventNotifier
) {
    fun trackBrochureClick(
        offerId: String,
        brochureId: String,
        publisherId: String,
        screenName: String,
        featureName: String,
        externalClickTrackingUrls: List<OfferItem>,
        index: Int? = null
    ) {
        // Arguments go by position and start with screenName, not in this method's parameter
        // order; swapping them mislabels the event.
        OfferImpressionEvent(
            screenName, offerId, brochureId, publisherId, featureName, index, externalClickTrackingUrls
        ).also {
            trackingEventNotifier.track(it)
        }
    }
}
