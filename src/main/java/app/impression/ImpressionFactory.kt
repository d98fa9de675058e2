/*
 * Contract ImpressionTracker uses to build an impression the first time an id qualifies and to
 * refresh it on each later pass. The returned value replaces the previous one in the tracker's
 * list.
 */
package app.impression

import tracking.TrackingEventSource
import java.time.ZonedDateTime

interface ImpressionFactory<T : TrackingEventSource> {
    fun updateImpression(
        existingImpression: Impression<T>,
        visibleRectOnScreen: Rectangle,
        visiblePortion: Float,
        currentDate: ZonedDateTime,
    ): Impression<T>

    fun createImpression(
        impressionId: String,
        trackingData: T?,
        debugInfo: Map<String, String>,
        visibleRectOnScreen: Rectangle,
        visiblePortion: Float,
        currentDate: ZonedDateTime,
    ): Impression<T>
}
