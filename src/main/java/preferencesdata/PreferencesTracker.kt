package preferencesdata

import tracking.TrackingEventNotifier

/**
 * Reports changes of the user's preferences to [eventNotifier].
 */
class PreferencesTracker(
    private val eventNotifier: TrackingEventNotifier,
)
