package app.tracking2.impl

import android.content.Context
import app.tracking2.EventTracker
import com.google.firebase.analytics.FirebaseAnalytics

/**
 * The event tracker on Firebase Analytics: the user id and the metadata as user properties.
 * Firebase sends its events on its own schedule, so there is nothing to flush.
 */
class EventTrackerImpl(context: Context) : EventTracker() {

    private val analytics by lazy { FirebaseAnalytics.getInstance(context) }

    override fun identifyUser(userId: String, metadata: Map<String, Any?>) {
        analytics.setUserId(userId)
        metadata.forEach { (name, value) -> analytics.setUserProperty(name, value?.toString()) }
    }

    override fun flush() = Unit

    override fun reset() {
        analytics.setUserId(null)
        analytics.resetAnalyticsData()
    }
}
