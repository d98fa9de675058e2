/*
 * Pages brochures, letting the current page fragment block user swipes and telling the
 * neighbouring fragments how far a swipe has gone. onInterceptTouchEvent works out the drag
 * direction from the change in x between events. When the current fragment forbids that direction,
 * moves are not intercepted, and if that fragment reports it has not been swiped, all interception
 * stops until the next ACTION_DOWN. onPageScrolled turns scroll offsets into SwipeState calls on
 * the previous, current and next fragments. programmaticScroll is set by setCurrentItem and
 * cleared when a scroll settles, and while it is set the mid-scroll calls are skipped.
 */
package com.taltatia.kaufda.quamebex.categories.brochures.ui

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import androidx.viewpager.widget.ViewPager
import torladex.QuameBexAdapter as BrochureAdapter
import torladex.QuameBexFragment
import kotlin.jvm.JvmOverloads
import logging.Logger
import app.brochure2.SwipeState

class BrochureViewPager @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : ViewPager(context, attrs) {

    private var programmaticScroll = false
    private var interceptBlocked = false
    /**
     * -1f means there is no earlier x, so the next event gives a delta of 0.
     */
    private var lastTouchX = -1f

    private val brochureAdapter: BrochureAdapter?
        get() = adapter as? BrochureAdapter

    private val currentFragment: QuameBexFragment?
        get() = (adapter as? BrochureAdapter)?.currentFragment()

    override fun setCurrentItem(item: Int) {
        programmaticScroll = true
        super.setCurrentItem(item)
    }

    override fun setCurrentItem(item: Int, smoothScroll: Boolean) {
        programmaticScroll = true
        super.setCurrentItem(item, smoothScroll)
    }

    fun scrollToNext(smoothScroll: Boolean = true, isVariantCD: Boolean = false) {
        // Only ever sets the variant flag to true, never clears it.
        if (isVariantCD) brochureAdapter?.setVariantCD(true)
        // ViewPager clamps an index past the last page, so on the final page this stays put.
        setCurrentItem(currentItem + 1, smoothScroll)
    }

    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean {
        return try {
            if (interceptBlocked && ev.actionMasked != MotionEvent.ACTION_DOWN) {
                return false
            }

            // Example: last x 300, now 260 gives -40, a leftward drag, which is checked against
            // canSwipeForward.
            val deltaX = if (lastTouchX == -1f) 0f else (ev.x - lastTouchX)

            // A missing page or one that can't be swiped in the drag direction keeps the pager still
            val blockSwipe = when {
                deltaX < 0f -> currentFragment?.canSwipeForward != true
                deltaX > 0f -> currentFragment?.canSwipeBack != true
                else -> false
            }

            // Only moves are held back, so ACTION_DOWN still reaches ViewPager and it can track
            // the start of the gesture.
            if (blockSwipe && ev.actionMasked == MotionEvent.ACTION_MOVE) {
                if (currentFragment?.swiped == false) {
                    interceptBlocked = true
                }

                return false
            }

            return super.onInterceptTouchEvent(ev)
        } catch (e: Throwable) {
            Logger.e(e, "onInterceptTouchEvent caused an exception")
            false
        } finally {
            when (ev.actionMasked) {
                MotionEvent.ACTION_DOWN -> {
                    lastTouchX = ev.x
                    interceptBlocked = false
                }
                MotionEvent.ACTION_MOVE -> lastTouchX = ev.x
                MotionEvent.ACTION_UP -> {
                    interceptBlocked = false
                    lastTouchX = -1f
                }
                else -> lastTouchX = -1f
            }
        }
    }

    override fun onPageScrolled(position: Int, offset: Float, offsetPixels: Int) {
        super.onPageScrolled(position, offset, offsetPixels)
        val leftIndex = brochureAdapter?.currentIndex() ?: 0

        // An offset strictly between 0 and 1 means the pages are mid-scroll, and 0 means the pager
        // rests on position.
        if (offset > 0f && offset < 1f) {
            if (programmaticScroll) return

            brochureAdapter?.let { adapter ->
                if (position < leftIndex) {
                    adapter.currentFragment()?.onSwipeStateChanged(SwipeState.ToPrevious)
                    adapter.previousFragment()?.onSwipeStateChanged(SwipeState.FromNext)
                    adapter.nextFragment()?.onSwipeStateChanged(SwipeState.None)
                } else {
                    adapter.currentFragment()?.onSwipeStateChanged(SwipeState.ToNext)
                    adapter.nextFragment()?.onSwipeStateChanged(SwipeState.FromPrevious)
                    adapter.previousFragment()?.onSwipeStateChanged(SwipeState.None)
                }
            }
        } else {
            programmaticScroll = false

            brochureAdapter?.let { adapter ->
                val direction = position - adapter.currentIndex()
                adapter.previousFragment()?.onSwipeStateChanged(if (direction < 0) SwipeState.None else SwipeState.OffScreen)
                adapter.currentFragment()?.onSwipeStateChanged(if (direction == 0) SwipeState.None else SwipeState.OffScreen)
                adapter.nextFragment()?.onSwipeStateChanged(if (direction > 0) SwipeState.None else SwipeState.OffScreen)
            }
        }
    }
}
