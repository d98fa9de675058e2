package shelftracking

import tracking.TrackingEventNotifier

/**
 * Reports the shelf's items to [eventNotifier].
 */
class ShelfItemTracker(
    private val eventNotifier: TrackingEventNotifier,
)
