package firebasetracking

import android.os.Bundle

/** Firebase Analytics as the tracking stack uses it. */
interface FirebaseAnalyticsWrapper {
    fun logEvent(name: String, params: Bundle?)

    fun setUserId(userId: String?)

    fun resetAnalyticsData()
}
