package externaltracking

import tracking.TrackingEventNotifier

/** Decides which external tracking urls of an event the [ExternalTracker] calls. */
class ExternalTrackingManager(
    private val externalTracker: ExternalTracker,
    private val trackingEventNotifier: TrackingEventNotifier,
)
