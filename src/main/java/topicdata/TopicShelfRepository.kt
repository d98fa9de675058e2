package topicdata

import app.carousel.CarouselBrochureItem
import app.carousel.CarouselOfferItem
import com.taltatia.common.event.TrackingEvent
import feature.FeatureName
import topics.TopicItem
import tracking.TrackingEventNotifier

/**
 * Records what the user opens from a topic shelf: each opened item goes to tracking as a
 * [TopicItemOpened] with its kind, ids and grid position.
 */
class TopicShelfRepository(
    private val trackingEventNotifier: TrackingEventNotifier,
) {
    suspend fun recordModelShown(model: TopicItem, featureName: FeatureName, position: Int) {
        val event = when (model) {
            is CarouselBrochureItem -> TopicItemOpened("brochure", model.brochureId, null, featureName.value, position)
            is CarouselOfferItem -> TopicItemOpened("offer", model.brochureId, model.offerId, featureName.value, position)
            else -> return
        }
        trackingEventNotifier.track(event)
    }

    data class TopicItemOpened(
        val type: String,
        val brochureId: String,
        val offerId: String?,
        val feature: String,
        val position: Int,
    ) : TrackingEvent()
}
