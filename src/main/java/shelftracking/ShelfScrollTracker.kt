package shelftracking

import tracking.TrackingEventNotifier

/**
 * Reports how far the shelf was scrolled to [eventNotifier].
 */
class ShelfScrollTracker(
    private val eventNotifier: TrackingEventNotifier,
)
