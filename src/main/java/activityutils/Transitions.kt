/*
 * Sets an activity's close animation with the call its Android version supports.
 */
package activityutils

import android.app.Activity
import android.os.Build

/**
 * Plays [enterAnim]/[exitAnim] for the activity that is closing.
 */
fun Activity.overrideTransition(enterAnim: Int, exitAnim: Int) {
    // Android 14 and later set the close transition per activity instead.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
        overrideActivityTransition(Activity.OVERRIDE_TRANSITION_CLOSE, enterAnim, exitAnim)
    } else {
        @Suppress("DEPRECATION")
        overridePendingTransition(enterAnim, exitAnim)
    }
}
