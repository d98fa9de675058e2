package app.stories

import app.brochure7.StoryId
import app.ui.BaseDelegateViewModel
import app.ui.StateProcessor
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import stories.SnippetSeenHandler
import stories.StoryData
import stories.StoryFetchHandler
import stories.StoryTrackingHandler
import stories.model.StoryAction
import stories.model.StoryEvent

/**
 * The story viewer: every [StoryEvent] goes to the fetch, seen and tracking handlers, and the
 * stories they load make up [state], in the order they were asked for with
 * [StoryEvent.FetchStory].
 */
class StoriesViewModel(
    storyFetchHandler: StoryFetchHandler,
    snippetSeenHandler: SnippetSeenHandler,
    storyTrackingHandler: StoryTrackingHandler,
    processorDispatcher: CoroutineDispatcher = Dispatchers.Default,
) : BaseDelegateViewModel<StoryEvent, StoryAction, List<StoryData>>(
    listOf(storyFetchHandler, snippetSeenHandler, storyTrackingHandler),
    emptyList(),
    LoadedStories(),
    processorDispatcher,
) {

    fun story(storyId: StoryId): StoryData? = state.value.firstOrNull { it.storyId == storyId }

    /** A story loaded again replaces its earlier copy in place. */
    private class LoadedStories : StateProcessor<StoryAction, List<StoryData>> {
        private var stories = emptyList<StoryData>()

        override suspend fun process(item: StoryAction): List<StoryData> {
            when (item) {
                is StoryAction.Loaded -> {
                    val index = stories.indexOfFirst { it.storyId == item.story.storyId }
                    stories = if (index < 0) stories + item.story else stories.toMutableList().apply { set(index, item.story) }
                }
            }
            return stories
        }
    }
}
