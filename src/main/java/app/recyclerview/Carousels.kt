package app.recyclerview

import androidx.recyclerview.widget.LinearSnapHelper
import androidx.recyclerview.widget.RecyclerView

/**
 * Makes this list a carousel inside a scrolling page: it does not take part in the page's nested
 * scrolling, and with [snap] it comes to rest with an item at its center.
 */
fun RecyclerView.configureCarousel(snap: Boolean) {
    isNestedScrollingEnabled = false
    if (snap && onFlingListener == null) LinearSnapHelper().attachToRecyclerView(this)
}
