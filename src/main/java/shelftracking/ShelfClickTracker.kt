package shelftracking

import tracking.TrackingEventNotifier

/**
 * Reports clicks on shelf items to [eventNotifier].
 */
class ShelfClickTracker(
    private val eventNotifier: TrackingEventNotifier,
)
