package app.adapter

import android.annotation.SuppressLint
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import app.category.CategoryItem

/**
 * A list adapter that hands each item to the first delegate of [config] that takes it; the
 * delegate's index is the view type. Submitted lists are diffed by equality.
 */
open class DelegatingAdapter<T : Any>(
    private val config: DelegateConfig<T>,
) : ListAdapter<T, RecyclerView.ViewHolder>(EqualityDiff()) {

    override fun getItemViewType(position: Int): Int = config.viewTypeOf(getItem(position))

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
        config.delegates[viewType].createViewHolder(parent)

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        onBindViewHolder(holder, position, emptyList())
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int, payloads: List<Any>) {
        config.delegates[holder.itemViewType].bindViewHolder(holder, getItem(position), payloads)
    }

    /**
     * In a grid, an item of the app's lists ([CategoryItem]) spans its spanSize columns; a span
     * size of 0 spans the whole row.
     */
    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        super.onAttachedToRecyclerView(recyclerView)
        val gridLayoutManager = recyclerView.layoutManager as? GridLayoutManager ?: return
        gridLayoutManager.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
            override fun getSpanSize(position: Int): Int {
                val spanSize = (getItem(position) as? CategoryItem)?.spanSize ?: 1
                return if (spanSize < 1) gridLayoutManager.spanCount else spanSize.coerceAtMost(gridLayoutManager.spanCount)
            }
        }
    }

    private class EqualityDiff<T : Any> : DiffUtil.ItemCallback<T>() {
        override fun areItemsTheSame(oldItem: T, newItem: T): Boolean = oldItem == newItem

        @SuppressLint("DiffUtilEquals")
        override fun areContentsTheSame(oldItem: T, newItem: T): Boolean = oldItem == newItem
    }
}
