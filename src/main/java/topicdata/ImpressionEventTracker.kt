/*
 * Turns each reported cover into a TopicBrochureShown event for the tracking notifier.
 */
package topicdata

import app.carousel.CarouselBrochureItem
import com.taltatia.common.event.TrackingEvent
import feature.FeatureName
import tracking.TrackingEventNotifier

/**
 * Reports each brochure cover a topic shelf grid shows, with its grid position.
 */
class ImpressionEventTracker(
    private val trackingEventNotifier: TrackingEventNotifier,
) {
    /**
     * Every call sends one event, with no check for repeats; feature is the FeatureName's value
     * and position goes through unchanged.
     */
    fun track(item: CarouselBrochureItem, featureName: FeatureName, position: Int) {
        trackingEventNotifier.track(
            TopicBrochureShown(
                brochureId = item.brochureId,
                publisherName = item.publisherName,
                feature = featureName.value,
                position = position,
            )
        )
    }

    /**
     * A data class, so two calls with equal values give equal events.
     */
    data class TopicBrochureShown(
        val brochureId: String,
        val publisherName: String,
        val feature: String,
        val position: Int,
    ) : TrackingEvent()
}
