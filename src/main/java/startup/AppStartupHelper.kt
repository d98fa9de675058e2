package startup

import android.app.Activity
import settings.TrackingSettings

/**
 * Notes the app start at the first resume of a screen in this process; later resumes (back from
 * the background) are not starts.
 */
object AppStartupHelper {

    @Volatile
    private var startHandled = false

    fun handleResume(activity: Activity, trackingSettings: TrackingSettings) {
        if (startHandled) return
        startHandled = true
        trackingSettings.setLastAppStartAt(System.currentTimeMillis())
    }
}
