package app.impression

import tracking.TrackingEventSource
import logging.Logger

interface TrackableView<T : TrackingEventSource> {

    /**
     * Provides the id that uniquely identifies a tracked impression.
     * Returns null if the id could not be read.
     */
    val impressionId: String?
        get() = try {
            // Any Throwable from the getter is logged and turned into null, so the tracker skips
            // this view instead of failing.
            @Suppress("DEPRECATION")
            impressionIdUnsafe
        } catch (e: Throwable) {
            Logger.DefaultLogger.withThrowable(e, "Could not read impression id").log()
            null
        }

    /**
     * Return the id unsafe; reading it may throw.
     */
    @Deprecated("Use impressionId instead")
    val impressionIdUnsafe: String

    /**
     * Provides the tracking information which is passed to the tracker.
     */
    val trackingData: T

    /**
     * Debug information stored with the impression.
     */
    val debugInfo: Map<String, String>

    /**
     * Total area of the view.
     */
    val area: Int

    /**
     * Visible rectangle of the view on screen.
     */
    val visibleRect: Rectangle

    /**
     * Visible portion of the total area: the visible rectangle's area divided by [area],
     * or 0 if the view is not visible or has no area.
     */
    val visiblePortion: Float
        get() = if (!isVisible() || area <= 0) {
            // Example: a visible 100x50 rectangle of area 10000 gives 0.5; area <= 0 returns 0
            // instead of dividing.
            0f
        } else visibleRect.area
            .toFloat() / area

    /**
     * Check if a view is visible.
     *
     * @return true if view is visible, false if not
     */
    fun isVisible(): Boolean
}
