/*
 * Generic RecyclerView holder base exposing the nullable item it binds; its getter is annotated so
 * shrinkers keep it.
 */
package com.taltatia.util

import app.category.CategoryItem
import android.view.View
import androidx.annotation.Keep
import androidx.recyclerview.widget.RecyclerView

abstract class ItemViewHolder<T>(view: View) :
    RecyclerView.ViewHolder(view) {

    @get:Keep
    abstract val item: T?
}
