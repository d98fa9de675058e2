package extensions

import android.view.View
import app.common.setOnClick

/** Calls [action] with this view when it is tapped. */
fun View.onClick(action: (View) -> Unit) = setOnClick(action)
