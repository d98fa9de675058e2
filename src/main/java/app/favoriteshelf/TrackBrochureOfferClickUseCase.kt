package app.favoriteshelf

import app.favoritemodel.AdapterItem
import app.offertracking.OfferClickEvent
import tracking.TrackingEventNotifier

/**
 * Tracks the opening of a favorite's offer from the favorites screen. The offer click event has no
 * field for the offer's [position] in its row, so it is not sent.
 */
class TrackBrochureOfferClickUseCase(private val trackingEventNotifier: TrackingEventNotifier) {
    operator fun invoke(model: AdapterItem.OfferItem, position: Int) {
        trackingEventNotifier.track(
            OfferClickEvent(
                offerContext = model.offerContext,
                title = model.name,
                source = model.sourceScreen.value,
                latitude = null,
                longitude = null,
                publisherId = model.publisherId,
                format = model.adFormat,
                placement = model.placement,
                externalTrackingUrls = emptyList(),
            )
        )
    }
}
