package app.extensions

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView

/** Whether any part of this view is on the screen now. */
fun View.isOnScreen(): Boolean {
    if (!isShown) return false
    return getGlobalVisibleRect(Rect())
}

/** Makes the view gone. */
fun View.hide() {
    visibility = View.GONE
}

/**
 * Scrolls the list back to its first item. True when it had to scroll, false when it was at the
 * top already.
 */
fun RecyclerView.scrollToTop(): Boolean {
    if (!canScrollVertically(-1)) return false
    scrollToPosition(0)
    return true
}
