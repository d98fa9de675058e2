package stories

import app.ui.BaseViewModel
import stories.model.StoryAction
import stories.model.StoryEvent
import stories.usecases.MarkSnippetSeenUseCase

/**
 * Guiding principle: This should only emit results if the corresponding event was received!
 */
class SnippetSeenHandler(
    private val markSnippetSeenUseCase: MarkSnippetSeenUseCase,
) : BaseViewModel<StoryEvent, StoryAction>() {

    override suspend fun handleEvent(event: StoryEvent) {
        if (event !is StoryEvent.SnippetSeen) return

        // Any result of execute is not used, so this handler never emits an action.
        markSnippetSeenUseCase.execute(event.snippet.id)
    }
}
