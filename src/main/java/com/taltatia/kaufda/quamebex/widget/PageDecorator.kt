package com.taltatia.kaufda.quamebex.widget

import android.view.ViewGroup
import java.util.WeakHashMap

/**
 * Supplies the overlay items of each brochure page, the way an adapter supplies rows: how many a
 * page has ([getCountForPage]), how one is made ([createOfferViewHolder]) and filled
 * ([bindOfferViewHolder]). Items released from a page are kept and reused for the next page.
 */
abstract class PageDecorator<T : DecorationItem> {

    private val activeItems = mutableListOf<T>()
    private val recycledItems = ArrayDeque<T>()

    abstract fun getCountForPage(page: Int): Int

    abstract fun bindOfferViewHolder(viewHolder: T, page: Int, position: Int)

    abstract fun createOfferViewHolder(parent: ViewGroup): T

    /** With stable ids a page's items are rebound in place when the page changes. */
    open fun hasStableIds(): Boolean = false

    open fun onOfferLongClick(viewHolder: T) {}

    /**
     * The bound items of [page], to be laid over [parent]. Items this decorator laid over
     * [parent] before are released first.
     */
    fun createItems(parent: ViewGroup, page: Int): List<T> {
        val pass = passOf(parent)
        releaseItems { it.overlayPass == pass }
        val items = mutableListOf<T>()
        for (position in 0 until getCountForPage(page)) {
            val item = recycledItems.removeFirstOrNull() ?: createOfferViewHolder(parent)
            item.page = page
            item.position = position
            item.overlayPass = pass
            item.itemView.setOnLongClickListener {
                onOfferLongClick(item)
                true
            }
            bindOfferViewHolder(item, page, position)
            items.add(item)
        }
        activeItems.addAll(items)
        return items
    }

    /** Binds the items shown on [page] again, for example after its offers changed. */
    fun refreshPage(page: Int) {
        val items = activeItems.filter { it.page == page }
        if (!hasStableIds() || items.size != getCountForPage(page)) {
            // The page gets new items at its next bind.
            return
        }
        for (item in items) {
            bindOfferViewHolder(item, item.page, item.position)
        }
    }

    /** Lays the shown items out again once a page is attached. */
    fun onPageAttached() {
        for (item in activeItems) {
            item.itemView.requestLayout()
        }
    }

    /** Releases the items laid over the page view of [overlayPass] (shown as page [page]). */
    fun releasePage(page: Int, overlayPass: Int) {
        if (overlayPass == -1) return
        releaseItems { it.overlayPass == overlayPass }
    }

    /** Drops every item, shown or kept for reuse. */
    fun dispose() {
        releaseItems { true }
        recycledItems.clear()
    }

    private fun releaseItems(predicate: (T) -> Boolean) {
        val released = activeItems.filter(predicate)
        activeItems.removeAll(released)
        for (item in released) {
            (item.itemView.parent as? ViewGroup)?.removeView(item.itemView)
            item.itemView.setOnLongClickListener(null)
            item.page = -1
            item.position = -1
            item.overlayPass = -1
            recycledItems.addLast(item)
        }
    }

    companion object {
        private val passes = WeakHashMap<ViewGroup, Int>()
        private var nextPass = 0

        /** Each page view gets its own pass number, the same for every decorator. */
        private fun passOf(parent: ViewGroup): Int = passes.getOrPut(parent) { nextPass++ }
    }
}
