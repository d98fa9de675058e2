/*
 * Updates a stored favorite with the user's current coordinates. It builds a shelf-offer request
 * from the favorite's id and that location, then passes the request to the repository, so the
 * location lookup must finish before the update is sent.
 */
package favorites.usecase

import app.favorites2.FavoriteShelfOfferRequest
import location.GetUserLocationUseCase
import repository.FavoriteRepository

class FavoriteLocationUseCase(
    private val favoriteRepository: FavoriteRepository,
    private val getUserLocationUseCase: GetUserLocationUseCase
) {

    suspend fun updateFavoriteLocation(favoriteId: String) {
        val location = getUserLocationUseCase.invoke()
        // Paging fields keep their default values
        val request = FavoriteShelfOfferRequest(
            id = favoriteId,
            lat = location.lat,
            long = location.lng
        )
        favoriteRepository.updateFavorite(request = request)
    }
}
