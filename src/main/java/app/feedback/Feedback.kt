/*
 * Shows snackbar messages over an activity. Each of the three entry points builds a
 * SnackbarFeedback from resource, styled or plain text and gives it the activity's content view
 * from findRootView and an optional anchor. When no content view is found, the null root means
 * nothing is shown.
 */
package app.feedback

import android.app.Activity
import android.text.Spannable
import android.view.View
import feedbackmodel.FeedbackDuration
import logging.Logger

object Feedback {

    /**
     * Finds the activity's content view to attach the snackbar to; null if it can't be found.
     */
    private fun findRootView(activity: Activity): View? =
        try {
            // Any null in the window or decorView chain yields null here without throwing; only
            // exceptions from the lookup itself reach the catch.
            activity.window?.decorView?.findViewById<View>(android.R.id.content)
        } catch (t: Throwable) {
            Logger.exception(t, "Feedback findRootView exception").log()
            null
        }

    fun showResource(activity: Activity, res: Int, duration: FeedbackDuration, anchorView: View?) {
        // getString runs outside findRootView's try, so an unknown resource id throws from this
        // call instead of being logged.
        val text = activity.getString(res)
        SnackbarFeedback(activity, text, duration).show(findRootView(activity), anchorView)
    }

    fun showStyled(activity: Activity, text: Spannable, duration: FeedbackDuration, anchorView: View?) {
        SnackbarFeedback(activity, text, duration).show(findRootView(activity), anchorView)
    }

    fun show(activity: Activity, text: CharSequence, duration: FeedbackDuration, anchorView: View?) {
        SnackbarFeedback(activity, text, duration).show(findRootView(activity), anchorView)
    }
}
