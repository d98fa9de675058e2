package stories

import app.brochure7.StoryId
import java.util.concurrent.ConcurrentHashMap

/**
 * The stories the shelf feed delivered last, by id. The viewer opens them from here.
 */
class StoryRepository {

    private val stories = ConcurrentHashMap<StoryId, StoryData>()

    fun putAll(stories: List<StoryData>) {
        stories.forEach { this.stories[it.storyId] = it }
    }

    fun story(storyId: StoryId): StoryData? = stories[storyId]
}
