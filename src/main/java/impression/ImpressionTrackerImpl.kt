package impression

import app.impression.Impression
import app.impression.ImpressionTimer
import app.impression.TrackableView
import kotlinx.coroutines.CoroutineScope
import tracking.TrackingEventNotifier
import tracking.TrackingEventSource
import app.impression.ImpressionTracker as ViewImpressionTracker

/**
 * Watches the tracked views with [ViewImpressionTracker] on an [ImpressionTimer] that runs in
 * [timerScope] while at least one view is tracked, and hands the tracking data of every view that
 * becomes an impression to [trackingEventNotifier], once per impression.
 */
class ImpressionTrackerImpl(
    impressionQualifiers: ViewImpressionTracker.ImpressionQualifiers,
    private val trackingEventNotifier: TrackingEventNotifier,
    timerScope: CoroutineScope,
) : ImpressionTracker {

    private val viewTracker = object : ViewImpressionTracker<TrackingEventSource>(impressionQualifiers) {
        override fun onImpressionsChanged(impressions: List<Impression<TrackingEventSource>>) {
            impressions
                .filter { it.trackingState == Impression.TrackingState.TO_BE_TRACKED }
                .forEach { impression -> impression.trackingData?.let(trackingEventNotifier::track) }
        }
    }

    private val timer = ImpressionTimer(timerScope).apply { addTracker(viewTracker) }

    private var trackedCount = 0

    override fun track(view: TrackableView<TrackingEventSource>) {
        viewTracker.trackView(view)
        synchronized(this) {
            if (trackedCount++ == 0) timer.start()
        }
    }

    override fun untrack(view: TrackableView<TrackingEventSource>) {
        viewTracker.untrackView(view)
        synchronized(this) {
            if (trackedCount > 0 && --trackedCount == 0) timer.stop()
        }
    }
}
