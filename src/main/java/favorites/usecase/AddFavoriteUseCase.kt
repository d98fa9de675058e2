/*
 * Adds an item to the favorites only when the repository doesn't already hold one with the same
 * source type and value, and stores it with the user's current coordinates and address name. A
 * successful add sends a favorite tracking event, plus a navigation event for one screen source. A
 * failed add is logged instead. The repository's Result is returned unchanged.
 */
package favorites.usecase

import app.brochure7.FavoriteItem
import app.brochure7.FavoriteOffer
import favoritetracking.FavoriteTrackingEvent
import feature.FeatureName
import tracking.TrackingScreenNames
import location.GetUserLocationUseCase
import logging.Logger
import events.NavigationTrackingEvent
import repository.FavoriteRepository
import tracking.TrackingEventNotifier

class AddFavoriteUseCase(
    private val favoriteRepository: FavoriteRepository,
    private val getUserLocationUseCase: GetUserLocationUseCase,
    private val trackingEventNotifier: TrackingEventNotifier
) {
    suspend fun addFavorite(
        favorable: FavoriteItem,
        source: String?,
        sourceId: String? = null
    ): Result<FavoriteOffer> {
        val type = favorable.sourceType
        val value = favorable.value

        // This check runs before the location lookup, so a duplicate fails at once with no
        // tracking and no log entry.
        if (favoriteRepository.isFavorite(type, value)) {
            return Result.failure(IllegalStateException("Favorite is already added."))
        }

        val location = getUserLocationUseCase.invoke()
        val result = favoriteRepository.addFavorite(location.lat, location.lng, location.address.name, favorable)
        if (result.isSuccess) {
            // The event takes its type and value from the offer the repository returned, not from
            // the input item.
            val (id, _, _, sourceType, value) = result.getOrThrow()
            // A null source is sent as an empty string, while a null sourceId stays null.
            trackingEventNotifier.track(
                FavoriteTrackingEvent(
                    id, source ?: "",
                    sourceId, sourceType, value
                )
            )
            trackSubscriptionRegister(source)
        }

        result.exceptionOrNull()?.let {
            Logger.error(it, "Could not add favorite. Favorite type: ${favorable.sourceType} and value: ${favorable.value}")
                .log()
        }

        return result
    }

    private fun trackSubscriptionRegister(source: String?) {
        val featureName = FeatureName.ShoppingPlanner
        // Only a source equal to the shopping planner's screen name sends the register event.
        if (source == TrackingScreenNames.forFeature(featureName)) {
            trackingEventNotifier.track(
                NavigationTrackingEvent(
                    featureName = featureName,
                    screenName = "retailer_subscription_register"
                )
            )
        }
    }
}
