package stories.tracking

import com.taltatia.common.event.TrackingEvent
import stories.model.StoryEvent
import tracking.TrackingEventNotifier

/**
 * Reports what the user sees of stories: a story shown, a snippet seen to its end, the viewer
 * closed.
 */
class StoriesTracker(
    private val trackingEventNotifier: TrackingEventNotifier,
) {
    fun trackStoryShown(event: StoryEvent.StoryShown) {
        trackingEventNotifier.trackEvent(
            StoryShown(
                storyId = event.story.storyId.value,
                publisherId = event.story.publisher.id.stringId,
                position = event.position,
            )
        )
    }

    fun trackSnippetSeen(event: StoryEvent.SnippetSeen) {
        trackingEventNotifier.trackEvent(
            SnippetSeen(
                storyId = event.snippet.storyId.id,
                snippetId = event.snippet.id.id,
            )
        )
    }

    fun trackClosed() {
        trackingEventNotifier.trackEvent(StoriesClosed())
    }

    data class StoryShown(val storyId: String, val publisherId: String, val position: Int) : TrackingEvent()

    data class SnippetSeen(val storyId: String, val snippetId: String) : TrackingEvent()

    class StoriesClosed : TrackingEvent()
}
