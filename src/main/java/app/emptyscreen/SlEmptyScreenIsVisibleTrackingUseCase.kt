package app.emptyscreen

import tracking.TrackingEventNotifier

/** Tracks: The empty shopping list was shown. */
class SlEmptyScreenIsVisibleTrackingUseCase(private val trackingEventNotifier: TrackingEventNotifier) {

    operator fun invoke() = trackingEventNotifier.track(SlEmptyScreenEvent("empty_screen_visible"))
}
