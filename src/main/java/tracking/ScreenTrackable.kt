package tracking

/** A screen that reports its visits and the actions inside it through a [ScreenTracker]. */
interface ScreenTrackable {

    val screenTracker: ScreenTracker

    /** The tracker the screen's panels report their user actions to. */
    val analyticsTracker: ScreenTracker
        get() = screenTracker

    fun buildScreenTracker(screenName: String): ScreenTracker = ScreenTracker(screenName)
}
