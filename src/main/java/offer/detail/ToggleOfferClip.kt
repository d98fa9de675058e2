/*
 * Toggles an offer in the shopping list and, when the toggle succeeds, tracks whether the offer
 * ended up clipped or unclipped. The suspend function builds an OfferContext from the clipping and
 * calls the toggle use case. It turns the Boolean result into a change type for a
 * BrochureOfferClippingChanged event and returns the toggle's result to the caller unchanged.
 */
package offer.detail

import shoppinglist.ToggleAddItemToShoppingListUseCase
import clipping.Clipping.OfferClipping
import analytics.brochure.BrochureOfferClippingChanged
import analytics.brochure.BrochureOfferClippingChanged.ClippingChangeType
import analytics.brochure.BrochureSource
import app.brochure7.OfferContext
import tracking.TrackingEventNotifier
import shoppinglist.events.OfferSource

internal class ToggleOfferClip(
    private val toggleShoppingListUseCase: ToggleAddItemToShoppingListUseCase,
    private val trackingEventNotifier: TrackingEventNotifier,
) {

    suspend fun clipOffer(
        name: String,
        clipping: OfferClipping,
        brochureEngagementId: String,
        referrer: String,
        brochureSource: String,
        latitude: Double?,
        longitude: Double?,
    ): Result<Boolean> {

        // Built from the clipping's offer id, brochure id and page number, in that positional
        // order. The same context goes to both the toggle and the event.
        val offerContext = OfferContext(
            clipping.offerId,
            clipping.brochureId,
            clipping.pageNumber,
        )

        val result =
            toggleShoppingListUseCase.toggle(offerContext, source = OfferSource.OFFER_DETAILS)

        if (result.isSuccess) {
            val clipFlag = result.getOrThrow()
            // A result of true is tracked as Clipped and false as Unclipped.
            val clippingChangeType = if (clipFlag) {
                ClippingChangeType.Clipped
            } else {
                ClippingChangeType.Unclipped
            }

            trackingEventNotifier.track(
                BrochureOfferClippingChanged(
                    offerContext = offerContext,
                    brochureEngagementId = brochureEngagementId,
                    offerName = name,
                    referrer = referrer,
                    brochureSource = brochureSource,
                    source = BrochureSource.OFFER_DETAILS,
                    latitude = latitude,
                    longitude = longitude,
                    changeType = clippingChangeType,
                )
            )
        }

        // The toggle's result is returned even on failure. A failure is neither tracked nor logged
        // here, so the caller must handle it.
        return result
    }
}
