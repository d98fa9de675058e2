/*
 * Events the feed screen emits: opening a story or topic shelf, following a referral to a target
 * class with a URI, opening a bottom-sheet web view, showing the tour tutorial, or reacting to
 * changed intent extras.
 */
package app.story

sealed class FeedEvent {
    data class OpenStory(val model: ShelfItem.StoryItem) : FeedEvent()
    data class OpenTopicShelf(val topicShelf: ShelfItem.TopicShelf) : FeedEvent()
    data class NavigateThroughReferral(val className: Class<*>, val uri: String) : FeedEvent()
    data class OpenBottomSheetWebView(
        val id: String,
        val url: String,
        val title: String,
        val screenName: String
    ) : FeedEvent()

    /**
     * Only subclasses can create instances, because the constructor is protected. Equality and
     * hash read only the flag, so two instances with the same flag are equal, even if they are
     * different subclasses.
     */
    open class ShowTourTutorial protected constructor() : FeedEvent () {
        /**
         * This flag is mutable, and it is the only state that equals, hashCode and toString read.
         */
        var showImageInsteadOfAnimation: Boolean = false

        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is ShowTourTutorial) return false
            return showImageInsteadOfAnimation == other.showImageInsteadOfAnimation
        }

        override fun hashCode(): Int = showImageInsteadOfAnimation.hashCode()

        override fun toString(): String =
            "ShowTourTutorial(showImageInsteadOfAnimation=$showImageInsteadOfAnimation)"
    }

    data object OnIntentExtrasChanges: FeedEvent()
}
