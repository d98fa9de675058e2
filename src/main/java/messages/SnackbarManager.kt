/*
 * Shows messages as Toasts from the given context, with no view or action attached.
 */
package messages

import android.content.Context
import android.widget.Toast
import androidx.annotation.StringRes

enum class SnackbarDuration { SHORT, LONG }

/** Shows short messages to the user, independent of a view. */
class SnackbarManager(private val context: Context) {

    fun show(@StringRes message: Int, duration: SnackbarDuration = SnackbarDuration.SHORT) {
        // LONG maps to Toast.LENGTH_LONG, and SHORT, the default, maps to LENGTH_SHORT.
        Toast.makeText(
            context,
            message,
            if (duration == SnackbarDuration.LONG) Toast.LENGTH_LONG else Toast.LENGTH_SHORT,
        ).show()
    }
}
