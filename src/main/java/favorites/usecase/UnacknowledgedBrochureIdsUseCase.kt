package favorites.usecase

import app.content.ContentId
import app.favorite.FavoriteBrochureDao

/**
 * The contents of the brochures stored for the user's favorites that the user has not opened yet,
 * in the order they were stored.
 */
class UnacknowledgedBrochureIdsUseCase(private val favoriteBrochureDao: FavoriteBrochureDao) {
    suspend operator fun invoke(): List<ContentId> =
        favoriteBrochureDao.getAllFavorites()
            .filterNot { it.acknowledged }
            .map { ContentId(it.contentId) }
            .distinct()
}
