package app.tour

import events.NavigationTrackingEvent
import feature.FeatureName
import tracking.TrackingEventNotifier

/** Reports that the user went through the feature tour to its end. */
class TourTracker(private val trackingEventNotifier: TrackingEventNotifier) {

    fun onTourCompleted() {
        trackingEventNotifier.track(
            NavigationTrackingEvent(featureName = FeatureName.Tour, screenName = TOUR_COMPLETED)
        )
    }

    private companion object {
        const val TOUR_COMPLETED = "tour_completed"
    }
}
