/*
 * Adapts a Compose element to the impression tracker's view interface. Layout coordinates arrive
 * from positioning callbacks, and the root view is held only weakly. isVisible stores the root's
 * on-screen rectangle, which visibleRect then reuses for clamping, so visibleRect reflects the
 * latest check. Failures yield zero area, an empty rectangle or not visible.
 */
package tracking.impression.view

import android.graphics.Rect
import android.view.View
import androidx.annotation.VisibleForTesting
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.layout.LayoutCoordinates
import androidx.compose.ui.layout.boundsInParent
import androidx.compose.ui.layout.boundsInWindow
import tracking.TrackingEventSource as ImpressionTrackingData
import app.impression.Rectangle
import app.impression.TrackableView
import logging.Logger
import impression.ImpressionTracker
import java.lang.ref.WeakReference
import kotlin.math.max
import kotlin.math.min
import androidx.compose.ui.geometry.Rect as ComposeRect

class ImpressionTrackableView<T: ImpressionTrackingData>(
    private val trackableData: TrackableData<T>,
    rootView: View,
) : TrackableView<T> {
    /**
     * Null until the first positioning callback; until then, getters that read it with !! fall
     * into their catch path.
     */
    @VisibleForTesting
    internal var layoutCoordinates: LayoutCoordinates? = null
    @VisibleForTesting
    internal var globalRootRect : Rect = Rect()
    @VisibleForTesting
    internal val weakRootView: WeakReference<View?> = WeakReference(rootView)
    private val trackedDebugInfo: Map<String, String> = trackableData.trackingData

    override val debugInfo: Map<String, String> get() {
        return trackedDebugInfo
    }

    /**
     * Area of the parent bounds truncated to Int, e.g. 100.5 by 40 gives 4020.
     */
    override val area: Int get() {
        return try {
            layoutCoordinates!!.boundsInParent().area().toInt()
        } catch (e: Exception) {
            0
        }
    }

    fun ComposeRect.area(): Float {
        return (bottom - top) * (right - left)
    }

    /**
     * Left and right come straight from the window bounds, while top and bottom are clamped to the
     * stored root rectangle. For example, a window top of -30 against a root top of 0 gives 0.
     */
    override val visibleRect: Rectangle get() {
        return try {
            val boundsInWindow = layoutCoordinates!!.boundsInWindow()
            val root = Rectangle(
                boundsInWindow.left.toInt(),
                max(boundsInWindow.top.toInt(), globalRootRect.top),
                boundsInWindow.right.toInt(),
                min(boundsInWindow.bottom.toInt(), globalRootRect.bottom)
            )
            root
        } catch (e: Exception) {
            Rectangle.EMPTY
        }
    }

    /**
     * Returns false once the root view has been collected or is not shown, before any geometry is
     * checked.
     */
    override fun isVisible(): Boolean {
        val rootView = weakRootView.get()
        return rootView != null && rootView.isShown && isFullyVisible(rootView)
    }

    /**
     * Returns false when the root has no visible area; otherwise it lets up to half the element's
     * height or width extend past each root edge.
     */
    private fun isFullyVisible(rootView: View): Boolean {
        return try {
            if (rootView.getGlobalVisibleRect(globalRootRect)) {
                val coordinates = layoutCoordinates!!
                val parentRect = coordinates.boundsInParent()
                val viewRect = layoutCoordinates!!.boundsInWindow()
                val parentRectTranslated = parentRect.translate(Offset(-parentRect.left, -parentRect.top))
                // Height and width come from the parent bounds rather than the window bounds.
                val viewHeight: Float = parentRectTranslated.bottom - parentRectTranslated.top
                val viewWidth: Float = parentRectTranslated.right - parentRectTranslated.left
                // A view clipped at the root's top or bottom edge is extended back to its full height
                val viewRectBottomFixed = if (viewRect.top.toInt() == globalRootRect.top) {
                    ComposeRect(viewRect.left, viewRect.bottom - viewHeight, viewRect.right, viewRect.bottom)
                } else if (viewRect.bottom.toInt() == globalRootRect.bottom) {
                    ComposeRect(viewRect.left, viewRect.top, viewRect.right, viewRect.top + viewHeight)
                } else {
                    viewRect
                }
                // Example: the root spans 0 to 1000 and a 200-tall element has window bounds 0 to
                // 120. It is rebuilt as -80 to 120 and passes, since -80 is at least -100.
                return viewRectBottomFixed.top >= globalRootRect.top - viewHeight * 0.5f &&
                        viewRectBottomFixed.bottom <= globalRootRect.bottom + viewHeight * 0.5f &&
                        viewRectBottomFixed.left >= globalRootRect.left - viewWidth * 0.5f &&
                        viewRectBottomFixed.right <= globalRootRect.right + viewWidth * 0.5f
            } else {
                false
            }
        } catch (
            e: Exception
        ) {
            Logger.error("Check visibility of compose view:", e)
            false
        }
    }

    @Deprecated("Use impressionId instead")
    override val impressionIdUnsafe: String get() {
        return trackableData.trackingId
    }

    override val trackingData: T get() = trackableData.item

    /**
     * The unchecked cast hands this view to a tracker typed for the base tracking type.
     */
    @Suppress("UNCHECKED_CAST")
    fun track(impressionTracker: ImpressionTracker) {
        impressionTracker.track(this as TrackableView<ImpressionTrackingData>)
    }

    fun setLayoutCoordinates(layoutCoordinates: LayoutCoordinates) {
        this.layoutCoordinates = layoutCoordinates
    }

    companion object
}
