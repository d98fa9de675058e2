package favorites.usecase

import app.brochure7.FavoriteItem
import repository.FavoriteRepository

/**
 * Adds a favorite, or removes it if it is one already.
 */
class ToggleFavoriteUseCase(
    private val favoriteRepository: FavoriteRepository,
    private val addFavoriteUseCase: AddFavoriteUseCase,
) {
    /** True when [favorable] is a favorite afterwards; [source] is the screen, for tracking. */
    suspend operator fun invoke(favorable: FavoriteItem, source: String?): Result<Boolean> =
        if (favoriteRepository.isFavorite(favorable.sourceType, favorable.value)) {
            favoriteRepository.removeFavorite(favorable.sourceType, favorable.value).map { false }
        } else {
            addFavoriteUseCase.addFavorite(favorable, source).map { true }
        }
}
