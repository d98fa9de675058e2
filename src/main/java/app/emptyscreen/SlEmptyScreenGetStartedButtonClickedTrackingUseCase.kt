package app.emptyscreen

import tracking.TrackingEventNotifier

/** Tracks: The "get started" button of the empty shopping list was clicked. */
class SlEmptyScreenGetStartedButtonClickedTrackingUseCase(private val trackingEventNotifier: TrackingEventNotifier) {

    operator fun invoke() = trackingEventNotifier.track(SlEmptyScreenEvent("get_started_clicked"))
}
