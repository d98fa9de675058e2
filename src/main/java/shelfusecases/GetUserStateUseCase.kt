package shelfusecases

import app.api.model.UserState
import app.brochure7.SourceType
import kotlinx.coroutines.flow.first
import repository.FavoriteRepository

/**
 * What the shelf request tells the server about the user: the retailers the user follows, so the
 * server can rank them first. Null when the user follows none.
 */
class GetUserStateUseCase(private val favoriteRepository: FavoriteRepository) {

    suspend operator fun invoke(): UserState? {
        val publisherIds = favoriteRepository.observeFavorites().first()
            .filter { it.type == SourceType.PUBLISHER.name }
            .map { it.value }
        return if (publisherIds.isEmpty()) null else UserState(mapOf(FAVORITE_PUBLISHER_IDS to publisherIds))
    }

    private companion object {
        const val FAVORITE_PUBLISHER_IDS = "favoritePublisherIds"
    }
}
