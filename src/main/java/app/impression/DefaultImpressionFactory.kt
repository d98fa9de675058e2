/*
 * Builds and advances impressions for ImpressionTracker. A new impression starts PRELIMINARY and
 * is stamped with the date it was first seen. Each update copies it with the fresh visibility and
 * recomputes the tracking state from the time elapsed since creation and the previous state.
 */
package app.impression

import tracking.TrackingEventSource
import dates.DateConverter
import java.time.ZonedDateTime
import kotlin.math.abs

class DefaultImpressionFactory<T : TrackingEventSource> constructor(
    private val minimumDuration: Long,
) : ImpressionFactory<T> {

    /**
     * TO_BE_TRACKED lasts for exactly one update. With minimumDuration 1000, elapsed times of 400,
     * 1200 and 1700 give PRELIMINARY, then TO_BE_TRACKED (the old state was PRELIMINARY), then
     * ALREADY_TRACKED.
     */
    private fun determineTrackingState(
        oldState: Impression.TrackingState?,
        dateCreated: ZonedDateTime,
        currentDate: ZonedDateTime,
        minimumDuration: Long,
    ): Impression.TrackingState = when {
        // abs makes the result the same whichever date is earlier. Below the threshold the result
        // is PRELIMINARY whatever the old state was.
        abs(DateConverter.durationBetween(dateCreated, currentDate)) < minimumDuration ->
            Impression.TrackingState.PRELIMINARY

        oldState == Impression.TrackingState.PRELIMINARY ->
            Impression.TrackingState.TO_BE_TRACKED

        else ->
            Impression.TrackingState.ALREADY_TRACKED
    }

    /**
     * id, debugInfo, dateCreated and trackingData carry over unchanged, so elapsed time keeps
     * counting from the first sighting.
     */
    override fun updateImpression(
        existingImpression: Impression<T>,
        visibleRectOnScreen: Rectangle,
        visiblePortion: Float,
        currentDate: ZonedDateTime,
    ): Impression<T> = existingImpression.copy(
        visibleRectOnScreen = visibleRectOnScreen,
        visiblePortion = visiblePortion,
        trackingState = determineTrackingState(
            oldState = existingImpression.trackingState,
            dateCreated = existingImpression.dateCreated,
            currentDate = currentDate,
            minimumDuration = minimumDuration,
        ),
    )

    override fun createImpression(
        impressionId: String,
        trackingData: T?,
        debugInfo: Map<String, String>,
        visibleRectOnScreen: Rectangle,
        visiblePortion: Float,
        currentDate: ZonedDateTime,
    ): Impression<T> = Impression(
        impressionId = impressionId,
        debugInfo = debugInfo,
        visibleRectOnScreen = visibleRectOnScreen,
        visiblePortion = visiblePortion,
        dateCreated = currentDate,
        trackingState = Impression.TrackingState.PRELIMINARY,
        trackingData = trackingData,
    )
}
