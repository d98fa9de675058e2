package stories

/**
 * One page of a story.
 */
data class StorySnippet(
    val id: String,
    private val content: StoryContent,
) {
    fun id(): String = id

    fun content(): StoryContent = content
}
