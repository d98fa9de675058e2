/*
 * Fetches an offer in the background and, when the fetch succeeds, sends a BrochureOfferExit
 * tracking event that joins the offer's name with the caller's engagement id, source, referrer and
 * location. A failed fetch is logged and sends no event.
 */
package offer.detail

import offers.GetOfferUseCase
import kotlinx.coroutines.CoroutineScope
import analytics.brochure.BrochureOfferExit
import app.brochure7.OfferContext
import tracking.TrackingEventNotifier
import kotlinx.coroutines.launch
import logging.Logger

internal class OfferEnterTracker(
    private val offerUseCase: GetOfferUseCase,
    private val trackingEventNotifier: TrackingEventNotifier,
    private val useCaseScope: CoroutineScope,
) {
    fun trackOfferEnter(
        offerContext: OfferContext,
        brochureEngagementId: String,
        source: String,
        referrer: String,
        latitude: Double,
        longitude: Double,
    ) {
        // Returns at once, and the lookup and tracking run later on useCaseScope. If that scope is
        // cancelled first, nothing is sent.
        useCaseScope.launch {
            val result = offerUseCase.execute(offerContext)
            if (result.isSuccess) {
                val offer = result.getOrThrow()
                trackingEventNotifier.track(
                    BrochureOfferExit(
                        offerContext = offerContext,
                        brochureEngagementId = brochureEngagementId,
                        name = offer.name,
                        referrer = referrer,
                        source = source,
                        latitude = latitude,
                        longitude = longitude,
                    ),
                )
            }

            // A Result holds an exception only when it failed, so this log and the tracking branch
            // above never both run.
            result.exceptionOrNull()?.also {
                Logger.error(it, "Could not track offer enter").log()
            }
        }
    }
}
