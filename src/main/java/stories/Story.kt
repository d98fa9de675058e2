package stories

import app.brochure7.StoryId

/**
 * Anything that stands for one retailer story.
 */
interface Story {
    fun storyId(): StoryId
}
