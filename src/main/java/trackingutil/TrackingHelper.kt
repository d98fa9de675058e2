package trackingutil

import tracking.TrackingEventNotifier

/**
 * Hands tracking events to [eventNotifier].
 */
class TrackingHelper(
    private val eventNotifier: TrackingEventNotifier,
)
