/*
 * Shows each page of one brochure as a RecyclerView item, with one item per entry in
 * brochure.pages. onCreateViewHolder picks a layout, and onBindViewHolder hands the page, load
 * listener, decorations, scale, page label and edge margins to a BrochurePageViewHolder.
 * Registered PageDecorators supply the extra views for each page and are told when pages are
 * refreshed, attached or recycled. An observer on the adapter's own change events records changed
 * positions in refreshPages, so those pages are reset the next time they are bound.
 */
package com.taltatia.kaufda.quamebex.widget

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.brochure2.Brochure
import app.brochure2.ImageQuality
import com.taltatia.kaufda.R
import imageloader.ImageLoader
import nextbrochure.NextBrochure

open class BrochureAdapter(
    val brochure: Brochure,
    val imageLoader: ImageLoader,
    var pageNumberIsVisible: Boolean,
    val aspectRatio: Float,
    private val onBrochurePagesLoadListener: (pageNumber: Int, imageQuality: ImageQuality) -> Unit
): RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Changing this calls notifyItemChanged on the first and last item, which feeds the observer
     * in init, so both pages are also reset when they are rebound.
     */
    var edgeSpacing = 0
        set(value) {
            field = value
            // edge positions have to be updated
            notifyItemChanged(0)
            notifyItemChanged(brochure.pages.size - 1)
        }

    /**
     * Margins are ordered left, top, right, bottom; with edgeSpacing 16 and 5 pages, position 0
     * gets a left margin of 16, position 4 gets a right margin of 16, and the rest get zeros. With
     * a single page only the left branch matches.
     */
    protected open fun applyEdgeSpacing(holder: BrochurePageViewHolder, position: Int) {
        when {
            position == 0 && edgeSpacing != 0 -> {
                holder.margins = intArrayOf(edgeSpacing, 0, 0, 0)
            }
            position == brochure.pages.size -1 && edgeSpacing != 0 -> {
                holder.margins = intArrayOf(0, 0, edgeSpacing, 0)
            }
            else -> {
                holder.margins = intArrayOf(0, 0, 0, 0)
            }
        }
    }

    /**
     * notifyDataSetChanged runs only when the new value differs from the old one; it does not go
     * through onItemRangeChanged, so refreshPages is left untouched.
     */
    var selectedState: NextBrochure? = null
        set(value) {
            field.let { current ->
                field = value
                if (current != value) {
                    notifyDataSetChanged()
                }
            }
        }

    /**
     * Read only during binding, so a new value reaches pages only as they are rebound.
     */
    var pageScale = 1f

    // List of pages to refresh
    val refreshPages = mutableSetOf<Int>()
    /**
     * mutableSetOf keeps insertion order, so decorations are produced in the order decorators were
     * added.
     */
    val pageDecorators = mutableSetOf<PageDecorator<*>>()

    init {
        registerAdapterDataObserver(object : RecyclerView.AdapterDataObserver() {
            // Every ranged change, including those from the edgeSpacing setter, marks its
            // positions for reset and asks each decorator to refresh them.
            override fun onItemRangeChanged(positionStart: Int, itemCount: Int) {
                val range = positionStart until (positionStart + itemCount)
                refreshPages.addAll(range)
                for (position in range) {
                    notifyPageChanged(position)
                }
            }
        })
    }

    private fun createDecorations(parent: ViewGroup, page: Int): List<DecorationItem> {
        val result = mutableListOf<DecorationItem>()
        for (decorator in pageDecorators) {
            result.addAll(decorator.createItems(parent, page))
        }
        return result
    }

    private var scrollLocked: Boolean = false

    fun unlockScroll() {
        scrollLocked = false
    }

    fun lockScroll() {
        scrollLocked = true
    }

    private fun notifyPageChanged(position: Int) {
        for (decorator in pageDecorators) {
            decorator.refreshPage(position)
        }
    }

    fun clearDecorators() {
        for (decorator in pageDecorators) {
            decorator.dispose()
        }
        pageDecorators.clear()
    }

    override fun getItemCount(): Int {
        return brochure.pages.size
    }

    /**
     * Read only in onCreateViewHolder, so locking or unlocking scroll changes the layout of newly
     * created holders but not of existing ones.
     */
    protected fun isPagingDisabled(): Boolean {
        return brochure.pages.size == 1 || scrollLocked
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (getItemViewType(position) == 0 && holder is BrochurePageViewHolder) {
            // The reset happens before the new page and decorations are applied, and each position
            // is reset once per change.
            if (refreshPages.contains(position)) {
                refreshPages.remove(position)
                holder.pageView.resetPage()
            }

            val decoratedChildren = createDecorations(holder.pageView, position)
            // Setting the listener invokes it at once if the page view already reports a loaded
            // image.
            holder.pageLoadListener = onBrochurePagesLoadListener
            holder.brochurePage = brochure.pages[position]
            holder.pageView.addDecorations(decoratedChildren)
            holder.pageView.applyPageScale(pageScale)
            // For position 2 of 10 pages the label reads "3/10" and the tag reads "pageNumber3".
            holder.pageView.pageNumber = "${position + 1}/${brochure.pages.size}"

            holder.pageView.tag = "pageNumber${position + 1}"
            // Only the first decoration's overlayPass is kept; unbindPage later passes it back to
            // the decorators.
            holder.overlayPass = decoratedChildren.firstOrNull()?.overlayPass ?: -1

            if (pageNumberIsVisible) {
                holder.pageView.showPageNumber(false)
            } else {
                holder.pageView.hidePageNumber(false)
            }
            applyEdgeSpacing(holder, position)
            } else if (getItemViewType(position) == 1 && holder is PlaceholderViewHolder) {
                holder.itemView.invalidate()
            } else if (getItemViewType(position) == 3 && holder is InfiniteScrollViewHolder) {
                holder.startListening()
            }
    }


    class PlaceholderViewHolder(view: View) : RecyclerView.ViewHolder(view)

    inner class InfiniteScrollListener(
        private val infiniteScrollView: InfiniteScrollView,
        private val recyclerView: RecyclerView
    ) : RecyclerView.OnScrollListener() {

        fun attach() {
            // Removing first keeps the listener from being registered twice when attach is called
            // repeatedly.
            recyclerView.removeOnScrollListener(this)
            recyclerView.addOnScrollListener(this)
        }

        fun detach() {
            recyclerView.removeOnScrollListener(this)
        }

        override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
            if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                infiniteScrollView.onScrollIdle()
            }
        }

        override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
            infiniteScrollView.onScrolledBy(dy, recyclerView)
        }
    }

    inner class InfiniteScrollViewHolder(
        view: InfiniteScrollView,
        parent: RecyclerView
    ) : RecyclerView.ViewHolder(view) {

        private val scrollListener = InfiniteScrollListener(view, parent)

        fun startListening() {
            scrollListener.attach()
        }

        fun stopListening() {
            scrollListener.detach()
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        return if (viewType == 0) {
            // Single-page brochures and locked scrolling use the non-zoomable item layout.
            val isSinglePage = isPagingDisabled()
            val view = inflater.inflate(
                if (isSinglePage) R.layout.view_pager_item else R.layout.view_pager_item_zoomable,
                parent,
                false
            )
            BrochurePageViewHolder(
                itemView = view,
                isSingleBrochure = isSinglePage,
                imageLoader = imageLoader,
                aspectRatio = aspectRatio
            )
        } else {
            val view = inflater.inflate(R.layout.view_pager_item_placeholder, parent, false)
            PlaceholderViewHolder(view)
        }
    }

    override fun onViewAttachedToWindow(holder: RecyclerView.ViewHolder) {
        if (holder is BrochurePageViewHolder) {
            // Each decorator is notified once for every page holder that is attached, with no page
            // number passed.
            for (page in pageDecorators) {
                page.onPageAttached()
            }
        }
    }
    private fun unbindPage(holder: BrochurePageViewHolder) {
        val pageView = holder.pageView
        pageView.resetPage()
        for (item in pageDecorators) {
            // If the holder has no page, the return exits unbindPage after the reset and no
            // decorator is released.
            item.releasePage(holder.brochurePage?.pageNumber ?: return, holder.overlayPass)
        }
    }

    override fun onViewRecycled(holder: RecyclerView.ViewHolder) {
        if (holder is BrochurePageViewHolder) {
            unbindPage(holder)
            // Clearing the listener stops late image loads from reporting for a recycled holder.
            holder.pageLoadListener = null
        } else if (holder is InfiniteScrollViewHolder) {
            holder.stopListening()
        }
    }

    companion object
}
