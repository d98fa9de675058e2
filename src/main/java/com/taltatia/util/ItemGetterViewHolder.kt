package com.taltatia.util

import android.view.View
import androidx.annotation.Keep
import androidx.recyclerview.widget.RecyclerView

/**
 * The view holder of a list item that keeps its item itself and hands it out through [getItem];
 * holders that expose the item as a property extend [ItemViewHolder].
 */
abstract class ItemGetterViewHolder<T>(itemView: View) :
    RecyclerView.ViewHolder(itemView) {

    /**
     * Kept so code shrinking never strips or renames it.
     */
    @Keep
    abstract fun getItem(): T?
}
