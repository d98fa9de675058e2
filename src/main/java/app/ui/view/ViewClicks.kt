package app.ui.view

import android.view.View

/** Calls [onClick] with this view on each click; a later call replaces the earlier listener. */
fun View.setClickListener(onClick: (View) -> Unit) {
    setOnClickListener(onClick)
}
