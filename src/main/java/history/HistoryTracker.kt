package history

import tracking.TrackingEventNotifier

/**
 * Reports the use of the search history to [trackingEventNotifier].
 */
class HistoryTracker(
    private val trackingEventNotifier: TrackingEventNotifier,
)
