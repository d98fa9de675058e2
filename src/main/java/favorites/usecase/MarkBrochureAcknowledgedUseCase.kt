package favorites.usecase

import app.favorite.FavoriteBrochureDao

/**
 * Marks every stored favorite brochure with the given brochure id as seen.
 */
class MarkBrochureAcknowledgedUseCase(private val favoriteBrochureDao: FavoriteBrochureDao) {
    suspend operator fun invoke(brochureId: String) {
        favoriteBrochureDao.getAllFavorites()
            .filter { it.brochureId == brochureId && !it.acknowledged }
            .forEach { favoriteBrochureDao.update(it.copy(acknowledged = true)) }
    }
}
