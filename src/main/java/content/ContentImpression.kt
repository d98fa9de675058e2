package content

import tracking.TrackingEventSource

/** A content card (e.g. a blog article) was seen: its id and its position in the list. */
data class ContentImpression(
    val id: String,
    val position: Int,
) : TrackingEventSource
