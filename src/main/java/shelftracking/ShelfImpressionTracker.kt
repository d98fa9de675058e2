package shelftracking

import tracking.TrackingEventNotifier

/**
 * Reports impressions of shelf items to [eventNotifier].
 */
class ShelfImpressionTracker(
    private val eventNotifier: TrackingEventNotifier,
)
