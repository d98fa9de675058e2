/*
 * Returns the favorites for a shelf request. When refresh is false they are read from the
 * repository's cache, and when it is true they are fetched anew; the repository's Result passes
 * through unchanged.
 */
package favorites.usecase

import app.brochure7.FavoriteSource
import app.brochure7.SourceType
import app.domain.FavoriteBrochureEntry
import app.favorites2.FavoriteShelfRequest
import repository.FavoriteRepository

class GetFavoritesUseCase(private val favoriteRepository: FavoriteRepository) {
    suspend fun getFavorites(
        favoritesRequest: FavoriteShelfRequest,
        refresh: Boolean
    ): Result<List<FavoriteSource<FavoriteBrochureEntry>>> {
        return if (refresh.not()) {
            favoriteRepository.getCachedFavorites(favoritesRequest)
        } else {
            favoriteRepository.fetchFavorites(favoritesRequest)
        }
    }
}
