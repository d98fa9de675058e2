package impression

import app.impression.TrackableView
import tracking.TrackingEventSource

/**
 * The app-wide impression tracker: views handed to [track] are watched until [untrack], and each
 * one that stays visible long enough is reported once as an impression.
 */
interface ImpressionTracker {
    fun track(view: TrackableView<TrackingEventSource>)

    fun untrack(view: TrackableView<TrackingEventSource>)
}
