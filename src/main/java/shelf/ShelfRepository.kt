package shelf

import app.api.BrochureRepository
import app.brochure7.ContentModel
import app.sorting.RegionResolver
import app.story.ShelfItem
import app.story.toTopicShelf
import location.UserLocation
import shelfparams.ShelfRequest as ShelfParams

/** Loads the shelves of the home feed (v5/shelf) for a sort order and a location. */
class ShelfRepository(private val brochureRepository: BrochureRepository) {

    suspend fun getShelf(request: ShelfParams): List<ContentModel> =
        brochureRepository.loadSortedOffers(
            sortingQuery = RegionResolver.toSortingParam(request.sorting),
            latitude = request.userLocation.latitude,
            longitude = request.userLocation.longitude,
            userState = request.userState,
        )

    /** The topic shelf [topicId] with its brochures and offers near [location] (v5/topicShelf). */
    suspend fun getTopicShelf(topicId: String, location: UserLocation): ShelfItem.TopicShelf =
        brochureRepository.loadTopic(topicId, location.lat, location.lng, TOPIC_MAX_DISTANCE_KM).toTopicShelf(topicId)

    private companion object {
        const val TOPIC_MAX_DISTANCE_KM = 50.0
    }
}
