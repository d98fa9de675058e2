package trackingutil

import tracking.TrackingEventNotifier

/**
 * Hands tracking events to [eventNotifier].
 */
class TrackingAdapter(
    private val eventNotifier: TrackingEventNotifier,
)
