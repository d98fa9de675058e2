/*
 * Reports whether the repository holds a favorite with the item's source type and value, the same
 * check AddFavoriteUseCase makes before adding.
 */
package favorites.usecase

import app.brochure7.FavoriteItem
import repository.FavoriteRepository

class IsFavoriteUseCase(
    private val favoriteRepository: FavoriteRepository
) {
    suspend fun isFavorite(
        favorable: FavoriteItem
    ): Boolean {
        return favoriteRepository.isFavorite(favorable.sourceType, favorable.value)
    }
}
