/*
 * Records offer clicks by building an OfferImpressionEvent from the click's ids, screen, feature
 * and external tracking entries, and hands it to the injected notifier. The invoke operator
 * unwraps the typed ids into strings and calls trackBrochureClick without an index, so the index
 * stays null.
 */
package tracking.offers

import tracking.TrackingEventNotifier
import trackingevents.OfferImpressionEvent
import tracking.OfferItem
import app.brochure7.BrochureId
import app.brochure7.OfferId
import app.brochure7.PublisherId

class OfferClickTracker(
    private val trackingEventNotifier: TrackingEventNotifier
) {
    /**
     * index is optional and is passed to the event unchanged, or as null when omitted.
     */
    fun trackBrochureClick(
        offerId: String,
        brochureId: String,
        publisherId: String,
        screenName: String,
        featureName: String,
        externalClickTrackingUrls: List<OfferItem>,
        index: Int? = null
    ) {
        // The event takes screenName first and featureName after the ids, which differs from this
        // method's parameter order. Keep both in step when either changes.
        OfferImpressionEvent(
            screenName, offerId, brochureId, publisherId, featureName, index, externalClickTrackingUrls
        ).also {
            trackingEventNotifier.track(it)
        }
    }

    /** A click on an offer of the [featureName] list on the screen [screenName]. */
    operator fun invoke(
        offerId: OfferId,
        brochureId: BrochureId,
        publisherId: PublisherId,
        featureName: String,
        screenName: String,
        externalClickTrackingUrls: List<OfferItem>,
    ) = trackBrochureClick(offerId.value, brochureId.value, publisherId.stringId, screenName, featureName, externalClickTrackingUrls)
}
