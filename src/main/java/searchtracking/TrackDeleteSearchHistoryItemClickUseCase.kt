/*
 * Reports deleting one search history entry, though the event does not say which entry.
 */
package searchtracking

import tracking.TrackingEventNotifier

class TrackDeleteSearchHistoryItemClickUseCase(
    private val trackingEventNotifier: TrackingEventNotifier,
) {
    fun track() {
        trackingEventNotifier.track(SearchInteractionEvent(action = "delete_search_history_item"))
    }
}
