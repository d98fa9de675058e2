package repository

import app.api.BrochureRepository
import app.brochure7.FavoriteItem
import app.brochure7.FavoriteOffer
import app.brochure7.FavoriteSource
import app.brochure7.SourceType
import app.domain.FavoriteBrochureEntry
import app.domain.FavoriteOfferEntry
import app.favorite.FavoriteBrochureDao
import app.favorite.FavoriteTypeValueDao
import app.favorite.model.FavoriteBrochure
import app.favorite.model.FavoriteType
import app.favorites2.FavoriteShelfOfferRequest
import app.favorites2.FavoriteShelfRequest
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map

/**
 * The user's favorites: the backend holds them (v2/favorites, v6/favoriteShelf,
 * v6/favoriteItems), the local database (table `favorite`) answers whether something is a
 * favorite without a network call. The last fetched favorites shelf is kept in memory.
 */
class FavoriteRepository(
    private val brochureRepository: BrochureRepository,
    private val favoriteTypeValueDao: FavoriteTypeValueDao,
    private val favoriteBrochureDao: FavoriteBrochureDao,
) {
    @Volatile
    private var cachedFavorites: List<FavoriteSource<FavoriteBrochureEntry>>? = null

    suspend fun isFavorite(type: SourceType, value: String): Boolean =
        favoriteTypeValueDao.countByTypeAndValue(type.name, value) > 0

    fun observeFavorite(type: SourceType, value: String): Flow<Boolean> =
        favoriteTypeValueDao.observeCountByTypeAndValue(type.name, value).map { it > 0 }

    fun observeFavorites(): Flow<List<FavoriteType>> = favoriteTypeValueDao.observeAllFavoriteTypes()

    /**
     * Registers the favorite with the backend at the user's location, then stores it locally.
     */
    suspend fun addFavorite(lat: Double, lng: Double, locality: String?, favorite: FavoriteItem): Result<FavoriteOffer> =
        runCatching {
            val favoriteOffer = brochureRepository.loadFavoriteStore(lat, lng, locality, favorite)
                ?: throw IllegalStateException("The backend returned no favorite for ${favorite.sourceType} ${favorite.value}")
            favoriteTypeValueDao.insert(
                FavoriteType(uuid = favoriteOffer.id.stringId, type = favorite.sourceType.name, value = favorite.value, lat = lat, lng = lng)
            )
            cachedFavorites = null
            favoriteOffer
        }

    /**
     * Deletes the favorite at the backend, then its brochures and its row locally.
     */
    suspend fun removeFavorite(type: SourceType, value: String): Result<Unit> = runCatching {
        val favorite = favoriteTypeValueDao.findFavoriteByTypeAndValue(type.name, value)
        brochureRepository.dispatchEvent(favorite.uuid)
        favoriteBrochureDao.removeFavorite(favorite.id)
        favoriteTypeValueDao.delete(favorite)
        cachedFavorites = null
    }

    /**
     * Reports the user's current position for one favorite (v6/favoriteItems/{favoriteId}), which
     * marks its brochures seen, so the favorites are fetched again on their next load.
     */
    suspend fun updateFavorite(request: FavoriteShelfOfferRequest) {
        brochureRepository.getFavoriteOffers(
            request.favoriteId.stringId,
            request.limitSearchOffer,
            request.limitPublisherOffer,
            request.lat,
            request.lng,
        )
        cachedFavorites = null
    }

    /** The offers the favorite has near the user (v6/favoriteItems/{favoriteId}). */
    suspend fun getFavoriteOffers(request: FavoriteShelfOfferRequest): Result<List<FavoriteSource<FavoriteOfferEntry>>> = runCatching {
        brochureRepository.getFavoriteOffers(
            request.favoriteId.stringId,
            request.limitSearchOffer,
            request.limitPublisherOffer,
            request.lat,
            request.lng,
        )
    }

    suspend fun fetchFavorites(request: FavoriteShelfRequest): Result<List<FavoriteSource<FavoriteBrochureEntry>>> = runCatching {
        brochureRepository.loadFavoriteBrochures(request.limitSearchBrochure, request.lat, request.lng, request.maxDistance)
            .also { storeBrochures(it) }
            .also { cachedFavorites = it }
    }

    /**
     * Keeps the brochures of each favorite stored on this device; a brochure seen for the first
     * time is stored as not yet acknowledged (unread).
     */
    private suspend fun storeBrochures(favorites: List<FavoriteSource<FavoriteBrochureEntry>>) {
        val localFavorites = favoriteTypeValueDao.getAllFavoriteTypes().associateBy { it.uuid }
        favorites.forEach { favorite ->
            val favoriteIndex = localFavorites[favorite.id.stringId]?.id ?: return@forEach
            val stored = favoriteBrochureDao.getFavoriteBrochures(favoriteIndex).map { it.brochureId }.toSet()
            favorite.entries.map { it.content.brochure.brochureId.value }
                .distinct()
                .filterNot { it in stored }
                .forEach { brochureId ->
                    favoriteBrochureDao.insert(
                        FavoriteBrochure(favoriteIndex = favoriteIndex, brochureId = brochureId, contentId = brochureId, acknowledged = false)
                    )
                }
        }
    }

    /**
     * The favorites of the last fetch; fetches when there is none yet.
     */
    suspend fun getCachedFavorites(request: FavoriteShelfRequest): Result<List<FavoriteSource<FavoriteBrochureEntry>>> =
        cachedFavorites?.let { Result.success(it) } ?: fetchFavorites(request)
}
