/*
 * Snapshot of one view's visibility, with its tracking state, keyed by impressionId; the factory
 * produces updated copies of it.
 */
package app.impression

import tracking.TrackingEventSource
import java.time.ZonedDateTime

data class Impression<T>(
    val impressionId: String,
    val debugInfo: Map<String, String>,
    val visibleRectOnScreen: Rectangle,
    val visiblePortion: Float,
    val dateCreated: ZonedDateTime,
    var trackingState: TrackingState,
    val trackingData: T?,
) where T : TrackingEventSource {
    /**
     * Moves forward only, driven by DefaultImpressionFactory.
     */
    enum class TrackingState {
        PRELIMINARY,
        TO_BE_TRACKED,
        ALREADY_TRACKED,
    }
}
