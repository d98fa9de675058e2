package stories.usecases

import app.brochure7.StoryId
import stories.StoryData
import stories.StoryRepository

class StoryUseCase(
    private val storyRepository: StoryRepository,
) {
    /**
     * Fails with NoSuchElementException when no story with this id was delivered.
     */
    suspend fun execute(storyId: StoryId): Result<StoryData> =
        storyRepository.story(storyId)
            ?.let { Result.success(it) }
            ?: Result.failure(NoSuchElementException("No story with id ${storyId.value}"))
}
