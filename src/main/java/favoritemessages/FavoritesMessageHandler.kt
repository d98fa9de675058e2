package favoritemessages

import kotlinx.coroutines.CoroutineDispatcher
import repository.FavoriteRepository
import tracking.TrackingEventNotifier

/**
 * Handles the messages about the user's favorites, on [ioDispatcher].
 */
class FavoritesMessageHandler(
    private val favoriteRepository: FavoriteRepository,
    private val trackingEventNotifier: TrackingEventNotifier,
    private val ioDispatcher: CoroutineDispatcher,
)
