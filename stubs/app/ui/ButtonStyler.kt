// Stand-in for the Google Play in-app review (rating prompt) flow, which needs the Play Store.
// It only logs that the prompt would have been shown.
package app.ui

import android.app.Activity
import logging.Logger

object ButtonStyler {

    /** Would ask the Play Store to show its rating prompt over [activity]. */
    fun style(activity: Activity) {
        Logger.debug("Rating prompt requested by ${activity.javaClass.simpleName} (no Play Store here)")
    }
}
