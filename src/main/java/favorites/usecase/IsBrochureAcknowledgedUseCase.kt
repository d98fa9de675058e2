package favorites.usecase

import app.favorite.FavoriteBrochureDao

/**
 * Whether the user has seen the brochure: false only while a favorite holds it unseen.
 */
class IsBrochureAcknowledgedUseCase(private val favoriteBrochureDao: FavoriteBrochureDao) {
    suspend operator fun invoke(brochureId: String): Boolean =
        favoriteBrochureDao.getAllFavorites().none { it.brochureId == brochureId && !it.acknowledged }
}
