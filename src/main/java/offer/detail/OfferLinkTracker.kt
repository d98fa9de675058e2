/*
 * Records a click on an offer's outbound link. It loads the offer on useCaseScope and, if the load
 * succeeds, sends a BrochureOfferLinkoutClick event that adds the offer's name, publisher id and
 * brand name to the link name, URL and the caller's context. A failed load is logged and sends no
 * event.
 */
package offer.detail

import offers.GetOfferUseCase
import kotlinx.coroutines.CoroutineScope
import analytics.brochure.BrochureOfferLinkoutClick
import app.brochure7.OfferContext
import tracking.TrackingEventNotifier
import kotlinx.coroutines.launch
import logging.Logger

internal class OfferLinkTracker(
    private val offerUseCase: GetOfferUseCase,
    private val trackingEventNotifier: TrackingEventNotifier,
    private val useCaseScope: CoroutineScope,
) {
    fun trackOfferLinkClick(
        linkName: String,
        url: String,
        offerContext: OfferContext,
        brochureEngagementId: String,
        source: String,
        referrer: String,
        latitude: Double,
        longitude: Double,
    ) {
        // The caller gets no result back and cannot tell whether the event was sent.
        useCaseScope.launch {
            val result = offerUseCase.execute(offerContext)
            if (result.isSuccess) {
                // getOrThrow cannot throw here, because isSuccess was checked just above.
                val offer = result.getOrThrow()
                trackingEventNotifier.track(
                    BrochureOfferLinkoutClick(
                        offerContext = offerContext,
                        brochureEngagementId = brochureEngagementId,
                        offerName = offer.name,
                        publisherId = offer.publisherId,
                        brandName = offer.brandName,
                        linkName = linkName,
                        url = url,
                        referrer = referrer,
                        source = source,
                        latitude = latitude,
                        longitude = longitude,
                    ),
                )
            }

            // This runs apart from the success branch. For a successful result exceptionOrNull is
            // null, so nothing is logged.
            result.exceptionOrNull()?.also {
                Logger.error(it, "Could not track offer enter").log()
            }
        }
    }
}
