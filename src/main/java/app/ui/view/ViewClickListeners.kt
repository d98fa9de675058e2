package app.ui.view

import android.view.View
import android.view.ViewGroup
import androidx.core.view.children

/**
 * Sets [onClick] on this view and on every view inside it, so a tap anywhere on it (also on a
 * child that would take the touch itself) clicks it. Each call gets the view it was set on.
 */
fun View.setClickListenerOnViewAndChildren(onClick: (View) -> Unit) {
    setOnClickListener { onClick(it) }
    if (this is ViewGroup) {
        children.forEach { it.setClickListenerOnViewAndChildren(onClick) }
    }
}
