package stories.model

import stories.StoryData

/**
 * Results the story handlers emit back to the viewer.
 */
sealed class StoryAction {

    /** The story asked for by [StoryEvent.FetchStory]. */
    data class Loaded(val story: StoryData) : StoryAction()
}
