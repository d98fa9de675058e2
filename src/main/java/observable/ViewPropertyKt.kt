/*
 * Creates delegated properties that redraw their View whenever a set call changes the value.
 */
package observable

import android.view.View

internal fun <T> View.viewProperty(defaultValue: T): InvalidatingProperty<T> =
    InvalidatingProperty(defaultValue) { invalidateView(this) }

private fun invalidateView(view: View) {
    view.invalidate()
}
