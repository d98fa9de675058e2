package app.feedback

import androidx.annotation.StringRes

/**
 * Shows short feedback messages (a snackbar on the screen in front) for things the user did,
 * e.g. an offer added to the shopping list.
 */
interface FeedbackNotifier {

    /** Shows the string [message], formatted with [formatArgs] if it has placeholders. */
    fun show(@StringRes message: Int, vararg formatArgs: Any)

    fun notify(@StringRes message: Int) = show(message)

    fun showFeedback(@StringRes message: Int, vararg formatArgs: Any) = show(message, *formatArgs)
}
