package favorites.usecase

import app.brochure7.FavoriteItem
import kotlinx.coroutines.flow.Flow
import repository.FavoriteRepository

/**
 * Whether [FavoriteItem] is one of the user's favorites, again whenever the favorites change.
 */
class ObserveFavoriteUseCase(private val favoriteRepository: FavoriteRepository) {
    operator fun invoke(favorable: FavoriteItem): Flow<Boolean> = observe(favorable)

    fun observe(favorable: FavoriteItem): Flow<Boolean> =
        favoriteRepository.observeFavorite(favorable.sourceType, favorable.value)
}
