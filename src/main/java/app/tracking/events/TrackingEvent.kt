package app.tracking.events

import app.brochure7.BrochureAction

/**
 * A user action inside a story snippet (call to action, next, back, hold).
 */
data class TrackingEvent(
    val storyId: String,
    val snippetId: String,
    val brochureAction: BrochureAction,
) : com.taltatia.common.event.TrackingEvent()
