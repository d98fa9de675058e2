package stories.model

import app.brochure7.StoryId
import domain.Snippet
import stories.StoryData

/**
 * What happens in the story viewer, sent to every story handler.
 */
sealed class StoryEvent {

    /** The viewer opened. */
    data object Start : StoryEvent()

    /** Load the story with [storyId]. */
    data class FetchStory(val storyId: StoryId) : StoryEvent()

    /** Loading failed and the user asked to try again. */
    data object Retry : StoryEvent()

    /** The viewer went back to its first snippet. */
    data object Reset : StoryEvent()

    /** A story became the visible page. */
    data class StoryShown(val story: StoryData, val position: Int) : StoryEvent()

    /** A snippet was shown to its end. */
    data class SnippetSeen(val snippet: Snippet) : StoryEvent()

    /** The call-to-action button of a snippet was tapped. */
    data class ClickCta(val storyId: String, val snippetId: String) : StoryEvent()

    /** Tap to the next snippet. */
    data class Next(val storyId: String, val snippetId: String) : StoryEvent()

    /** Tap to the previous snippet. */
    data class Back(val storyId: String, val snippetId: String) : StoryEvent()

    /** Press and hold to pause a snippet. */
    data class Hold(val storyId: String, val snippetId: String) : StoryEvent()

    /** Swiped away. */
    data object Dismiss : StoryEvent()

    /** Closed with the close button or back. */
    data object Closed : StoryEvent()
}
