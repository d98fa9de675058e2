package favorites.usecase

import app.brochure7.BrochureId
import app.favorite.FavoriteBrochureDao
import app.favorite.FavoriteTypeValueDao
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map

/**
 * The ids of the user's favorites (their uuids) and of the brochures stored for them, again
 * whenever the favorites change, so that a favorite added or removed changes the set even before
 * its brochures are known.
 */
class ObserveFavoritesUseCase(
    private val favoriteTypeValueDao: FavoriteTypeValueDao,
    private val favoriteBrochureDao: FavoriteBrochureDao,
) {
    operator fun invoke(): Flow<Set<BrochureId>> =
        favoriteTypeValueDao.observeAllFavoriteTypes().map { favorites ->
            favorites.map { BrochureId(it.uuid) }.toSet() +
                favoriteBrochureDao.getAllFavorites().map { brochure -> BrochureId(brochure.brochureId) }
        }
}
