/*
 * Callbacks for swipe direction, zoom changes, page settling and setting a SwipeState.
 */
package brochure.viewer

import app.brochure2.SwipeState

interface BrochureSwipeListener {
    fun onSwipeLeft()
    fun onSwipeRight()
    fun onZoomIn()
    fun onZoomOut()
    fun onPageSettled()
    fun setSwipeState(swipeState: SwipeState)
}
