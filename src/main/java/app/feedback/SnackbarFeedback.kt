/*
 * Displays a FeedbackMessage as a Material snackbar on a root view, optionally anchored to another
 * view, with the design system's background drawable.
 */
package app.feedback

import android.content.Context
import android.view.View
import androidx.core.content.ContextCompat
import com.google.android.material.snackbar.Snackbar
import feedbackmodel.FeedbackDuration
import designsystem.AppDrawables

class SnackbarFeedback(
    context: Context,
    text: CharSequence,
    duration: FeedbackDuration
) : FeedbackMessage(context, text, duration) {

    fun show(view: View?, anchorView: View?) {
        // Only SHORT maps to LENGTH_SHORT; every other duration value shows the snackbar for
        // LENGTH_LONG.
        val displayDuration = when (duration) {
            FeedbackDuration.SHORT -> Snackbar.LENGTH_SHORT
            else -> Snackbar.LENGTH_LONG
        }

        // With a null root view, no snackbar is created and no error is raised.
        view?.let {
            val snackbar = Snackbar.make(it, text, displayDuration)

            anchorView?.let { anchor ->
                snackbar.setAnchorView(anchor)
            }

            snackbar.view.background = ContextCompat.getDrawable(it.context, AppDrawables.snackbarBackground)
            snackbar.show()
        }
    }
}
