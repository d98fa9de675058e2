package com.taltatia.util

import app.category.CategoryItem
import android.view.View
import androidx.annotation.Keep
import androidx.recyclerview.widget.RecyclerView

abstract class ItemViewHolder<T : CategoryItem>(itemView: View) :
    RecyclerView.ViewHolder(itemView) {

    /**
     * The getter is kept so code shrinking never strips or renames it.
     */
    @get:Keep
    abstract val item: T
}
