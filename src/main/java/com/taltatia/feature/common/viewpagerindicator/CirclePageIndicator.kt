/*
 * Draws one dot per page and fills the dot of the current page, taking the page count and the
 * current page from a snapping RecyclerView or a ViewPager2. For a RecyclerView, attachTo adds a
 * scroll listener that reads the position of the snapped view and an adapter observer that counts
 * the items again. For a ViewPager2, a page-change callback does both jobs. updatePageCount and
 * setCurrentPage own the shared pageCount and currentPage and redraw; the measured width depends
 * on pageCount, so a change in count also asks for a new layout.
 */
package com.taltatia.feature.common.viewpagerindicator

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SnapHelper
import androidx.viewpager2.widget.ViewPager2

/**
 * A row of dots, one per page, with the current page's dot filled. It follows either a
 * [RecyclerView] that pages with a [SnapHelper] or a [ViewPager2].
 */
class CirclePageIndicator @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : View(context, attrs, defStyleAttr) {

    private val density = resources.displayMetrics.density
    /**
     * Radius and gap are given in dp and turned into pixels; at density 2 this is an 8 px radius
     * and a 16 px gap.
     */
    private val radius = 4 * density
    private val gap = 8 * density
    private val selectedPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = 0xFF1E6FD9.toInt() }
    private val unselectedPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = 0x42000000 }

    private var pageCount = 0
    private var currentPage = 0

    private var recyclerView: RecyclerView? = null
    private var snapHelper: SnapHelper? = null

    /**
     * Recounts the pages of the attached list; registered on its adapter by [attachTo], and
     * called directly where the list is committed without adapter notifications.
     */
    val adapterDataObserver: RecyclerView.AdapterDataObserver = object : RecyclerView.AdapterDataObserver() {
        override fun onChanged() {
            updatePageCount(recyclerView?.adapter?.itemCount ?: 0)
        }

        override fun onItemRangeInserted(positionStart: Int, itemCount: Int) = onChanged()

        override fun onItemRangeRemoved(positionStart: Int, itemCount: Int) = onChanged()
    }

    private val scrollListener = object : RecyclerView.OnScrollListener() {
        override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
            val layoutManager = recyclerView.layoutManager ?: return
            // Without a layout manager, or with no view to snap to, the current page stays as it
            // was.
            val snapView = snapHelper?.findSnapView(layoutManager) ?: return
            setCurrentPage(layoutManager.getPosition(snapView))
        }
    }

    /** Follows [recyclerView], whose current page is the view that [snapHelper] snaps to. */
    fun attachTo(recyclerView: RecyclerView, snapHelper: SnapHelper) {
        // First lets go of the list followed before, so scroll and data changes of that list no
        // longer reach this indicator.
        this.recyclerView?.removeOnScrollListener(scrollListener)
        this.recyclerView?.adapter?.unregisterAdapterDataObserver(adapterDataObserver)
        this.recyclerView = recyclerView
        this.snapHelper = snapHelper
        recyclerView.addOnScrollListener(scrollListener)
        recyclerView.adapter?.registerAdapterDataObserver(adapterDataObserver)
        // Counts the new adapter's items at once, without waiting for a change notification.
        adapterDataObserver.onChanged()
    }

    /** Follows [viewPager]; its adapter must be set before. */
    fun setViewPager(viewPager: ViewPager2) {
        updatePageCount(viewPager.adapter?.itemCount ?: 0)
        setCurrentPage(viewPager.currentItem)
        // The page count is read again on each selection, because no adapter observer is
        // registered on this path.
        viewPager.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                updatePageCount(viewPager.adapter?.itemCount ?: 0)
                setCurrentPage(position)
            }
        })
    }

    private fun updatePageCount(count: Int) {
        if (count != pageCount) {
            pageCount = count
            // Keeps the current page inside the new count: with 0 pages it becomes 0, and page 5
            // with 3 pages becomes 2.
            currentPage = currentPage.coerceIn(0, maxOf(count - 1, 0))
            requestLayout()
        }
        // Redraws even when the count has not changed.
        invalidate()
    }

    private fun setCurrentPage(page: Int) {
        if (page != currentPage) {
            currentPage = page
            invalidate()
        }
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // Example with 3 pages at density 2: 3·16 + 2·16 = 80 px wide and 16 + 32 = 48 px high,
        // plus padding.
        val width = paddingLeft + paddingRight + (pageCount * 2 * radius + maxOf(pageCount - 1, 0) * gap).toInt()
        val height = paddingTop + paddingBottom + (2 * radius).toInt() + (2 * gap).toInt()
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec))
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        if (pageCount == 0) return
        val rowWidth = pageCount * 2 * radius + (pageCount - 1) * gap
        // Centres the row inside the padding and starts at the centre of the first dot; an 80 px
        // row in a 100 px wide view without padding starts at x = 10 + 8 = 18.
        var x = paddingLeft + (width - paddingLeft - paddingRight - rowWidth) / 2 + radius
        val y = paddingTop + (height - paddingTop - paddingBottom) / 2f
        for (page in 0 until pageCount) {
            canvas.drawCircle(x, y, radius, if (page == currentPage) selectedPaint else unselectedPaint)
            x += 2 * radius + gap
        }
    }
}
