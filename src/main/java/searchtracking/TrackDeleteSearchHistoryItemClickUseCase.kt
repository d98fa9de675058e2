package searchtracking

import tracking.TrackingEventNotifier

class TrackDeleteSearchHistoryItemClickUseCase(
    private val trackingEventNotifier: TrackingEventNotifier,
) {
    fun track() {
        trackingEventNotifier.track(SearchSuggestionsEvent(action = "delete_search_history_item"))
    }
}
