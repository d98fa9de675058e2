package app.ui

import androidx.viewbinding.ViewBinding

/**
 * Sets up the views of a [binding] once and hands back the holder that keeps them.
 */
interface ViewBinder<B : ViewBinding, H : ViewHolder<B>> {
    fun createHolder(viewContext: ViewContext, binding: B): H
}
