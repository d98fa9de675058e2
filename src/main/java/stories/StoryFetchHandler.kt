/*
 * Loads a story when a FetchStory event arrives and emits it as a Loaded action, ignoring all
 * other events.
 */
package stories

import logging.Logger
import app.ui.BaseViewModel
import stories.model.StoryAction
import stories.model.StoryEvent
import stories.usecases.StoryUseCase

/**
 * Guiding principle: This should only emit results if the corresponding event was received!
 */
class StoryFetchHandler(
    private val getStoryUseCase: StoryUseCase,
) : BaseViewModel<StoryEvent, StoryAction>() {

    override suspend fun handleEvent(event: StoryEvent) {
        if (event !is StoryEvent.FetchStory) return

        // A failure emits nothing; its exception is only logged together with the story id.
        getStoryUseCase.execute(event.storyId)
            .onSuccess { emit(StoryAction.Loaded(it)) }
            .exceptionOrNull()
            ?.let { Logger.error(it, "Could not find story ${event.storyId}") }
    }
}
