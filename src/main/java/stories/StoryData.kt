package stories

import app.brochure7.Publisher
import app.brochure7.StoryId

/**
 * A retailer story as the backend delivers it: its publisher and its snippets in playing order.
 */
data class StoryData(
    val storyId: StoryId,
    val publisher: Publisher,
    val snippets: List<StorySnippet>,
) : Story {

    override fun storyId(): StoryId = storyId

    fun snippets(): List<StorySnippet> = snippets

    fun publisher(): Publisher = publisher
}
