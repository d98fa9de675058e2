/*
 * Reports a tap on a search suggestion with its query, its position and a search id that may be
 * null.
 */
package searchtracking

import tracking.TrackingEventNotifier

class TrackSearchSuggestionClickUseCase(
    private val trackingEventNotifier: TrackingEventNotifier,
) {
    fun track(query: String, position: Int, searchId: String?) {
        trackingEventNotifier.track(
            SearchInteractionEvent(action = "search_suggestion_click", query = query, position = position, searchId = searchId)
        )
    }
}
