package usecase

import app.brochure7.FavoriteItem
import logging.Logger
import repository.FavoriteRepository

/**
 * Unfollows [favorable] at the backend and in the local store; a failure is logged and returned.
 */
class RemoveFavoriteUseCase(private val favoriteRepository: FavoriteRepository) {
    suspend fun removeFavorite(favorable: FavoriteItem, source: String?, sourceId: String? = null): Result<Unit> {
        val result = favoriteRepository.removeFavorite(favorable.sourceType, favorable.value)
        result.exceptionOrNull()?.let {
            Logger.error(it, "Could not remove favorite. Favorite type: ${favorable.sourceType} and value: ${favorable.value}, source: $source $sourceId")
                .log()
        }
        return result
    }
}
