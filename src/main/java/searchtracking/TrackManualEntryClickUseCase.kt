package searchtracking

import search.id.SearchIdManager
import tracking.TrackingEventNotifier

/**
 * Tracks a search started from the suggestions screen: a typed query ([isFromHistory] false) or a
 * suggestion from the search history. Each such search gets a new search id.
 */
class TrackManualEntryClickUseCase(
    private val trackingEventNotifier: TrackingEventNotifier,
    private val searchIdManager: SearchIdManager,
) {
    fun track(isFromHistory: Boolean = false, query: String) {
        trackingEventNotifier.track(
            SearchEvent(
                query,
                searchIdManager.newSearchId(),
                if (isFromHistory) EventSource.SUGGESTED else EventSource.MANUAL,
                EventType.MANUAL,
                "search_suggestions",
            )
        )
    }
}
