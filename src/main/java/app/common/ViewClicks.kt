package app.common

import android.view.View
import app.util.ClickListeners

/** Calls [onClick] with this view when it is tapped. */
fun View.setOnClick(onClick: (View) -> Unit) = ClickListeners.setOnClick(this, onClick)
