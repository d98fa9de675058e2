/*
 * Base that holds the message text and duration its subclasses display; the context is kept
 * private to this class.
 */
package app.feedback

import android.content.Context
import feedbackmodel.FeedbackDuration

abstract class FeedbackMessage(
    private val context: Context,
    protected val text: CharSequence,
    protected val duration: FeedbackDuration
)
