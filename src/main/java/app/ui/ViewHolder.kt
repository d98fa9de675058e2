package app.ui

import androidx.viewbinding.ViewBinding

/**
 * Keeps the views a [ViewBinder] set up.
 */
interface ViewHolder<B : ViewBinding> {
    val binding: B
}
