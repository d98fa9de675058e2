/*
 * Drives an anonymous ImpressionTracker subclass by hand, with a fixed FakeView and explicit
 * timestamps, so each call to updateStateFromViews stands for one visibility check at a chosen
 * moment. The overridden onImpressionsChanged is the only output the tests read. One test records
 * the tracking state of every reported impression in call order, and the other keeps only the last
 * reported list. trackView has to run before the updates.
 */
package app.impression

import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import tracking.TrackingEventSource
import java.time.ZonedDateTime

class ImpressionTrackerTest {

    /**
     * A single shared instance serves as the tracking data of every FakeView, so the tests need no
     * real event source.
     */
    private object Source : TrackingEventSource

    /**
     * Reports a fixed visible rectangle and area and always claims to be visible. The tests read a
     * 100 by 50 rectangle (5_000) against an area of 10_000 as exactly half visible, and 100 by 49
     * (4_900) as less than half.
     */
    private class FakeView(
        override val impressionIdUnsafe: String,
        override val visibleRect: Rectangle,
        override val area: Int,
    ) : TrackableView<TrackingEventSource> {
        override val trackingData: TrackingEventSource = Source
        override val debugInfo: Map<String, String> = emptyMap()
        override fun isVisible(): Boolean = true
    }

    @Test
    fun halfVisibleViewIsReportedOnceAfterOneSecond() {
        // Each callback appends one state per reported impression, so with one view the list holds
        // one entry per update that produced a report.
        val states = mutableListOf<Impression.TrackingState>()
        val tracker = object : ImpressionTracker<TrackingEventSource>() {
            override fun onImpressionsChanged(impressions: List<Impression<TrackingEventSource>>) {
                impressions.forEach { states.add(it.trackingState) }
            }
        }
        // The tracker holds views weakly, so the test keeps its own reference.
        val view = FakeView("offer-1", Rectangle(0, 0, 100, 50), 10_000)
        tracker.trackView(view)
        val start = ZonedDateTime.now()

        tracker.updateStateFromViews(start)
        // The checks fall at 0, 0.5, 1 and 2 seconds. The view stays PRELIMINARY before one second
        // has passed, becomes TO_BE_TRACKED at exactly one second, and is ALREADY_TRACKED on the
        // next check, as asserted below.
        tracker.updateStateFromViews(start.plusNanos(500_000_000))
        tracker.updateStateFromViews(start.plusSeconds(1))
        tracker.updateStateFromViews(start.plusSeconds(2))

        assertEquals(
            listOf(
                Impression.TrackingState.PRELIMINARY,
                Impression.TrackingState.PRELIMINARY,
                Impression.TrackingState.TO_BE_TRACKED,
                Impression.TrackingState.ALREADY_TRACKED,
            ),
            states,
        )
    }

    @Test
    fun lessThanHalfVisibleViewIsNoImpression() {
        // Starts empty, so the assertion also holds if the callback never runs at all.
        var reported = emptyList<Impression<TrackingEventSource>>()
        val tracker = object : ImpressionTracker<TrackingEventSource>() {
            override fun onImpressionsChanged(impressions: List<Impression<TrackingEventSource>>) {
                reported = impressions
            }
        }
        val view = FakeView("offer-2", Rectangle(0, 0, 100, 49), 10_000)
        tracker.trackView(view)

        tracker.updateStateFromViews(ZonedDateTime.now())

        assertTrue(reported.isEmpty())
    }
}
