package tracking

import android.content.Context
import com.google.firebase.FirebaseApp

/**
 * Sets up the tracking SDKs for the process: Firebase, which analytics and crash reporting report
 * through, is initialised once, when the splash screen starts.
 */
class TrackingInitializer(private val context: Context) {

    fun initialize() {
        if (FirebaseApp.getApps(context).isEmpty()) {
            FirebaseApp.initializeApp(context)
        }
    }
}
