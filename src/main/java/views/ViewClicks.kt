package views

import android.view.View

/** Calls [onClick] on a click of this view; a later call replaces the earlier listener. */
fun View.setClickListener(onClick: () -> Unit) {
    setOnClickListener { onClick() }
}
