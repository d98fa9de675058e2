package clicks

import android.view.View

/** Calls [action] with this view on each click. */
fun View.setOnClickAction(action: (View) -> Unit) {
    setOnClickListener { action(it) }
}

/** Calls [action] on each click of this view. */
fun View.onClick(action: () -> Unit) {
    setOnClickListener { action() }
}

/** Calls [action] on each click of this view; a later call replaces the earlier listener. */
fun View.setClickListener(action: () -> Unit) {
    setOnClickListener { action() }
}
