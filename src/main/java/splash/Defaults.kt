package splash

import android.app.Activity
import androidx.core.view.WindowCompat

/**
 * Window defaults of the splash screen. They must be set before super.onCreate, while the window
 * has not laid out its content yet.
 */
object Defaults {

    fun onCreate(activity: Activity) {
        // The splash background draws behind the system bars
        WindowCompat.setDecorFitsSystemWindows(activity.window, false)
    }
}
