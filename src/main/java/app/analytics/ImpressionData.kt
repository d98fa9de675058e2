package app.analytics

import app.brochure7.PublisherId
import tracking.TrackingEventSource

/**
 * What a story bubble impression reports: whose story, where in the row (0-based) and whether
 * it was still unseen.
 */
data class ImpressionData(
    val publisherId: PublisherId,
    val position: Int,
    val unseen: Boolean,
) : TrackingEventSource
