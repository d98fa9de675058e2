/*
 * Turns story events into tracking calls and emits no actions. ClickCta, Next, Back and Hold
 * become generic TrackingEvents that carry the story and snippet ids plus the matching
 * BrochureAction. StoryShown and SnippetSeen pass the whole event to StoriesTracker, while Closed
 * is reported with no event data.
 */
package stories

import app.brochure7.BrochureAction
import tracking.TrackingEventNotifier
import app.tracking.events.TrackingEvent
import app.ui.BaseViewModel
import stories.model.StoryAction
import stories.model.StoryEvent
import stories.tracking.StoriesTracker

/**
 * This ViewModel handles all feature events, and forwards the ones it is concerned with to some trackers.
 */
class StoryTrackingHandler(
    private val trackingEventNotifier: TrackingEventNotifier,
    private val storiesTracker: StoriesTracker,
) : BaseViewModel<StoryEvent, StoryAction>() {

    /**
     * No branch emits an action; each one either forwards to a single tracker or does nothing.
     */
    override suspend fun handleEvent(event: StoryEvent) {
        // Start, Dismiss, FetchStory, Retry and Reset map to Unit, so they produce no tracking
        // call.
        when (event) {
            is StoryEvent.ClickCta -> trackingEventNotifier.trackEvent(
                TrackingEvent(
                    storyId = event.storyId,
                    snippetId = event.snippetId,
                    brochureAction = BrochureAction.ClickCtaButton
                )
            )
            is StoryEvent.StoryShown -> storiesTracker.trackStoryShown(event)
            is StoryEvent.SnippetSeen -> storiesTracker.trackSnippetSeen(event)
            is StoryEvent.Closed -> storiesTracker.trackClosed()
            is StoryEvent.Next -> trackingEventNotifier.trackEvent(
                TrackingEvent(
                    storyId = event.storyId,
                    snippetId = event.snippetId,
                    brochureAction = BrochureAction.ClickNext
                )
            )
            is StoryEvent.Back -> trackingEventNotifier.trackEvent(
                TrackingEvent(
                    storyId = event.storyId,
                    snippetId = event.snippetId,
                    brochureAction = BrochureAction.ClickBack
                )
            )
            is StoryEvent.Hold -> trackingEventNotifier.trackEvent(
                TrackingEvent(
                    storyId = event.storyId,
                    snippetId = event.snippetId,
                    brochureAction = BrochureAction.Hold
                )
            )
            is StoryEvent.Start -> Unit
            is StoryEvent.Dismiss -> Unit
            is StoryEvent.FetchStory -> Unit
            is StoryEvent.Retry -> Unit
            is StoryEvent.Reset -> Unit
        }
    }
}
