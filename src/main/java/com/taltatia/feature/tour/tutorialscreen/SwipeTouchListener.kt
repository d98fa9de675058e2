package com.taltatia.feature.tour.tutorialscreen

import logging.Logger
import android.view.MotionEvent
import androidx.recyclerview.widget.RecyclerView

/**
 * Touch event listener on the [RecyclerView] of the tour pager that reports the direction of horizontal swipes.
 */
class SwipeTouchListener(
    private val changeListener: (SwipeDirection) -> Unit
) : RecyclerView.OnItemTouchListener {

    /** X-coordinate of the finger's initial contact on the screen */
    private var touchStartX = 0f

    override fun onInterceptTouchEvent(rv: RecyclerView, event: MotionEvent): Boolean {
        when (event.action) {

            MotionEvent.ACTION_DOWN -> {
                touchStartX = event.x
            }

            // Every move event reports a direction, so one gesture can call the listener many
            // times. For example, a down at x=300 and a move at x=250 give a delta of -50, which
            // is NEXT.
            MotionEvent.ACTION_MOVE -> runCatching {
                val deltaSwipeXDirection = event.x - touchStartX

                // A positive delta means swiping back, a negative one means swiping forward
                when {
                    deltaSwipeXDirection > 0.0f -> changeListener(SwipeDirection.BACK)
                    deltaSwipeXDirection < 0.0f -> changeListener(SwipeDirection.NEXT)
                }
            }.onFailure {
                Logger.error(it, "Could not detect swipe direction")
            }

        }

        // Returning false never intercepts, so the pager still performs the swipe itself.
        return false
    }

    override fun onRequestDisallowInterceptTouchEvent(disallowIntercept: Boolean) {
        // no-op
    }

    override fun onTouchEvent(rv: RecyclerView, e: MotionEvent) {
        // no-op
    }

    enum class SwipeDirection {
        BACK, NEXT
    }

}
