/*
 * Tracks a scroll in the offer gallery. It loads the offer to get its publisher id, then sends an
 * OfferGalleryPageScrolled event with that id, the context and the source. If the load fails, it
 * logs the error instead.
 */
package offer.detail

import offers.GetOfferUseCase
import kotlinx.coroutines.CoroutineScope
import analytics.brochure.OfferGalleryPageScrolled
import app.brochure7.OfferContext
import tracking.TrackingEventNotifier
import kotlinx.coroutines.launch
import logging.Logger

internal class PageScrollTracker(
    private val offerUseCase: GetOfferUseCase,
    private val trackingEventNotifier: TrackingEventNotifier,
    private val useCaseScope: CoroutineScope,
) {
    fun trackPageScroll(offerContext: OfferContext, source: String) {
        // Each call launches its own coroutine and its own offer lookup, so frequent scrolling
        // gives one lookup per call.
        useCaseScope.launch {
            val result = offerUseCase.execute(offerContext)
            if (result.isSuccess) {
                val offer = result.getOrThrow()
                trackingEventNotifier.track(
                    OfferGalleryPageScrolled(
                        offerContext = offerContext,
                        publisherId = offer.publisherId,
                        source = source,
                    ),
                )
            }

            result.exceptionOrNull()?.also {
                Logger.error(it, "Could not track TrackPageScrolledUseCase").log()
            }
        }
    }
}
