package favorites.usecase

import app.brochure7.FavoriteIdUtils
import app.brochure7.FavoriteOffer
import app.brochure7.SourceType
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map
import repository.FavoriteRepository

/**
 * The user's favorites as stored on this device (id, position, type and value), again whenever
 * they change.
 */
class ObserveSimpleFavoritesUseCase(private val favoriteRepository: FavoriteRepository) {
    operator fun invoke(): Flow<List<FavoriteOffer>> =
        favoriteRepository.observeFavorites().map { favorites ->
            favorites.map { FavoriteOffer(FavoriteIdUtils(it.uuid), it.lat, it.lng, SourceType.valueOf(it.type), it.value) }
        }
}
