package searchtracking

import com.taltatia.common.event.TrackingEvent

/** A click on a search screen ([action]), with the query and position it concerns. */
data class SearchInteractionEvent(
    val action: String,
    val query: String? = null,
    val position: Int? = null,
    val searchId: String? = null,
) : TrackingEvent()
