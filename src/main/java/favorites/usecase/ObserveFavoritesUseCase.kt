package favorites.usecase

import app.brochure7.BrochureId
import app.favorite.FavoriteBrochureDao
import app.favorite.FavoriteTypeValueDao
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map

/**
 * The ids of the brochures stored for the user's favorites, again whenever the favorites change.
 */
class ObserveFavoritesUseCase(
    private val favoriteTypeValueDao: FavoriteTypeValueDao,
    private val favoriteBrochureDao: FavoriteBrochureDao,
) {
    operator fun invoke(): Flow<Set<BrochureId>> =
        favoriteTypeValueDao.observeAllFavoriteTypes().map {
            favoriteBrochureDao.getAllFavorites().map { brochure -> BrochureId(brochure.brochureId) }.toSet()
        }
}
