package impressions

import android.graphics.Rect
import android.view.View
import app.impression.Rectangle
import java.lang.ref.WeakReference
import app.impression.TrackableView
import impression.ImpressionTracker
import tracking.TrackingEventSource
import java.util.WeakHashMap

/**
 * A list row that reports an impression: its view, the key that identifies it and the event it
 * reports once it was seen. [getTrackingParams] goes with the impression as debug information.
 */
interface ImpressionTrackable<T : TrackingEventSource> {

    fun getTrackingParams(): Map<String, String>

    /** Null while the row shows nothing; such a row is not tracked. */
    fun getUniqueKey(): String?

    fun getImpressionView(): View

    fun toImpressionData(): T?

    /** The row's view; rows that name it so answer [getImpressionView] with it. */
    fun getView(): View = getImpressionView()

    /** The key of the row's impression; rows that name it so answer [getUniqueKey] with it. */
    fun getTrackingId(): String? = getUniqueKey()

    /** The impression the row reports; rows that hold it answer [toImpressionData] with it. */
    fun getTracker(): T? = toImpressionData()

    /** Hands the row the impression it reports; rows that build it themselves ignore it. */
    fun setTracker(tracker: T?) {}

    /**
     * Hands the row's current item to [impressionTracker]. The previous item of a recycled row is
     * untracked first.
     */
    fun trackImpression(impressionTracker: ImpressionTracker) {
        val view = getImpressionView()
        TRACKED.remove(view)?.let { impressionTracker.untrack(it) }
        val key = getUniqueKey() ?: return
        val data = toImpressionData() ?: return
        val trackable = RowImpression(view, key, data, getTrackingParams())
        TRACKED[view] = trackable
        impressionTracker.track(trackable)
    }

    private class RowImpression(
        view: View,
        key: String,
        override val trackingData: TrackingEventSource,
        override val debugInfo: Map<String, String>,
    ) : TrackableView<TrackingEventSource> {

        private val viewRef = WeakReference(view)

        @Deprecated("Use impressionId instead")
        override val impressionIdUnsafe: String = key

        override val area: Int
            get() = viewRef.get()?.let { it.width * it.height } ?: 0

        override val visibleRect: Rectangle
            get() {
                val view = viewRef.get() ?: return Rectangle.EMPTY
                val rect = Rect()
                return if (view.getGlobalVisibleRect(rect)) Rectangle(rect.left, rect.top, rect.right, rect.bottom) else Rectangle.EMPTY
            }

        override fun isVisible(): Boolean = viewRef.get()?.isShown == true
    }

    private companion object {
        /** The impression each row view reported last, held only as long as the view lives. */
        val TRACKED = WeakHashMap<View, TrackableView<TrackingEventSource>>()
    }
}
