package app.shelf

import android.view.GestureDetector
import android.view.MotionEvent
import androidx.recyclerview.widget.RecyclerView
import kotlin.math.abs

/**
 * Lets a horizontal list inside a vertical one keep a sideways swipe: the gestures go to
 * [gestureDetector], whose [GestureListener] stops the parents from taking over the touch.
 */
class RecyclerTouchListener(private val gestureDetector: GestureDetector) : RecyclerView.OnItemTouchListener {

    override fun onInterceptTouchEvent(rv: RecyclerView, e: MotionEvent): Boolean {
        gestureDetector.onTouchEvent(e)
        return false
    }

    override fun onTouchEvent(rv: RecyclerView, e: MotionEvent) = Unit

    override fun onRequestDisallowInterceptTouchEvent(disallowIntercept: Boolean) = Unit

    /** A swipe that is more sideways than up or down belongs to [recyclerView]. */
    open class GestureListener(private val recyclerView: RecyclerView) : GestureDetector.SimpleOnGestureListener() {
        override fun onScroll(e1: MotionEvent?, e2: MotionEvent, distanceX: Float, distanceY: Float): Boolean {
            if (abs(distanceX) > abs(distanceY)) recyclerView.parent?.requestDisallowInterceptTouchEvent(true)
            return false
        }
    }

    /** The [GestureListener] under the name the carousel rows give it. */
    class TouchGestureListener(recyclerView: RecyclerView) : GestureListener(recyclerView)
}
