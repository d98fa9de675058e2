/*
 * Sends one search interaction event with the price filter action each time track is called.
 */
package search.usecase

import searchtracking.SearchInteractionEvent
import tracking.TrackingEventNotifier

class TrackPriceFilterUiInteractionUseCase(
    private val trackingEventNotifier: TrackingEventNotifier,
) {
    fun track() {
        trackingEventNotifier.track(SearchInteractionEvent(action = "price_filter_interaction"))
    }
}
