/*
 * Loads the offer for an OfferContext on useCaseScope and, if the load succeeds, tracks a
 * BrochureOfferEnter event. The event adds the offer's name, publisher id and brand name to the
 * caller's engagement id, referrer, source and location. A failed load is only logged.
 */
package offer.detail

import offers.GetOfferUseCase
import kotlinx.coroutines.CoroutineScope
import analytics.brochure.BrochureOfferEnter
import app.brochure7.OfferContext
import tracking.TrackingEventNotifier
import kotlinx.coroutines.launch
import logging.Logger

internal class OfferTapTracker(
    private val offerUseCase: GetOfferUseCase,
    private val trackingEventNotifier: TrackingEventNotifier,
    private val useCaseScope: CoroutineScope,
) {
    /**
     * Here brochureEngagementId is the last parameter, not the second as in the other trackers, so
     * callers passing arguments by position must follow this order.
     */
    fun trackOfferTap(
        offerContext: OfferContext,
        source: String,
        referrer: String,
        latitude: Double,
        longitude: Double,
        brochureEngagementId: String,
    ) {
        useCaseScope.launch {
            val result = offerUseCase.execute(offerContext)
            if (result.isSuccess) {
                val offer = result.getOrThrow()
                trackingEventNotifier.track(
                    BrochureOfferEnter(
                        offerContext = offerContext,
                        brochureEngagementId = brochureEngagementId,
                        name = offer.name,
                        publisherId = offer.publisherId,
                        brandName = offer.brandName,
                        referrer = referrer,
                        source = source,
                        latitude = latitude,
                        longitude = longitude,
                    ),
                )
            }

            // exceptionOrNull is non-null only for a failed lookup, so a tracked event is never
            // followed by this log.
            result.exceptionOrNull()?.also {
                Logger.error(it, "Could not track offer enter").log()
            }
        }
    }
}
