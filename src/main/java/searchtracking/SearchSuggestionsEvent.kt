package searchtracking

import com.taltatia.common.event.TrackingEvent

/** A click in the search suggestions ([action]), with the query and position it concerns. */
data class SearchSuggestionsEvent(
    val action: String,
    val query: String? = null,
    val position: Int? = null,
    val searchId: String? = null,
) : TrackingEvent()
