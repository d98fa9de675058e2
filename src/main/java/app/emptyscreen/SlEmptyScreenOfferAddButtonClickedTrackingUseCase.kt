package app.emptyscreen

import tracking.TrackingEventNotifier

/** Tracks: An offer suggested on the empty shopping list was added. */
class SlEmptyScreenOfferAddButtonClickedTrackingUseCase(private val trackingEventNotifier: TrackingEventNotifier) {

    operator fun invoke() = trackingEventNotifier.track(SlEmptyScreenEvent("offer_add_clicked"))
}
