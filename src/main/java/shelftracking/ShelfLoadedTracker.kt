package shelftracking

import tracking.TrackingEventNotifier

/**
 * Reports a loaded shelf to [eventNotifier].
 */
class ShelfLoadedTracker(
    private val eventNotifier: TrackingEventNotifier,
)
