/*
 * Sends an open event at once, then asynchronously tracks how many favorites exist, using the
 * first list the favorites flow emits.
 */
package app.tracking8

import app.brochure7.FavoriteOffer
import events.FavoritesCountEvent
import events.TrackingEventOpen
import favorites.usecase.ObserveSimpleFavoritesUseCase
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.take
import kotlinx.coroutines.launch
import tracking.TrackingEventNotifier

class FavoritesCountTracker(
    private val trackingEventNotifier: TrackingEventNotifier,
    private val observeSimpleFavoritesUseCase: ObserveSimpleFavoritesUseCase,
    private val useCaseScope: CoroutineScope,
) {
    fun trackFavoritesCount() {
        trackingEventNotifier.track(TrackingEventOpen())

        // The count is collected in the injected scope, so this call returns first. If that scope
        // is cancelled, the count event is never sent.
        useCaseScope.launch {
            // take(1) stops collection after the first list, so later changes to favorites send no
            // further events.
            observeSimpleFavoritesUseCase()
                .take(1)
                .collect(FavoritesCountEmitter())
        }
    }

    private inner class FavoritesCountEmitter : FlowCollector<List<FavoriteOffer>> {
        override suspend fun emit(value: List<FavoriteOffer>) {
            trackFavoriteCount(value)
        }

        private suspend fun trackFavoriteCount(favorites: List<FavoriteOffer>) {
            // Only the list size is sent, so an empty list gives a count of zero.
            trackingEventNotifier.track(FavoritesCountEvent(favorites.size))
        }
    }
}
