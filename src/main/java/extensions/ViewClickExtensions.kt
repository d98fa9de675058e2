package extensions

import android.view.View
import app.common.setOnClick
import app.util.ClickListeners

/** Calls [action] with this view when it is tapped. */
fun View.onClick(action: (View) -> Unit) = setOnClick(action)

/** Calls [onClick] with this view when it is tapped, as the favorites' rows name it. */
fun View.setOnClick(onClick: (View) -> Unit) = ClickListeners.setOnClick(this, onClick)
