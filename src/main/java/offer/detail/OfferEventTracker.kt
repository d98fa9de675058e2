/*
 * Sends an offer view straight to the tracking notifier as an OfferViewEvent, with no offer lookup
 * and no coroutine, before trackOfferView returns.
 */
package offer.detail

import analytics.brochure.OfferViewEvent
import app.brochure7.OfferContext
import tracking.TrackingEventNotifier

internal class OfferEventTracker(
    private val trackingEventNotifier: TrackingEventNotifier,
) {
    fun trackOfferView(
        offerContext: OfferContext,
        brochureEngagementId: String,
        source: String,
        referrer: String,
        latitude: Double,
        longitude: Double,
        offerName: String,
        packageName: String?
    ) {
        // The arguments are positional, so their order must match OfferViewEvent's constructor:
        // the offer name comes before referrer and source, and packageName may be null.
        trackingEventNotifier.track(
            OfferViewEvent(
                offerContext,
                brochureEngagementId,
                offerName,
                referrer,
                source,
                packageName,
                latitude,
                longitude
            )
        )
    }
}
