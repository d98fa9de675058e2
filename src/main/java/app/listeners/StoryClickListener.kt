package app.listeners

/**
 * Told when a story bubble is tapped: its item, its 1-based position and whether it was unseen.
 */
fun interface StoryClickListener<T> {
    fun onStoryClicked(item: T, position: Int, unseen: Boolean)
}
