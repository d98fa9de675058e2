package searchtracking

import com.taltatia.common.event.TrackingEvent

/**
 * A search was run for [query] (search [searchId]); [origin] names the place or link that started
 * it.
 */
data class SearchEvent(
    val query: String,
    val searchId: String,
    val source: EventSource,
    val type: EventType,
    val origin: String,
) : TrackingEvent()
