/*
 * Forwards the wrapper's three calls to the Firebase Analytics instance, which the supplied
 * factory creates the first time any of them runs.
 */
package firebasetracking

import analytics.AnalyticsAlias
import android.os.Bundle
import com.google.firebase.analytics.FirebaseAnalytics

/** Looks Firebase Analytics up on first use, through [analytics]. */
class FirebaseAnalyticsWrapperImpl(
    analytics: () -> FirebaseAnalytics,
) : FirebaseAnalyticsWrapper, AnalyticsAlias {

    /**
     * Kotlin's lazy is synchronized by default, so concurrent first calls share one instance.
     */
    private val firebaseAnalytics by lazy(analytics)

    override fun logEvent(name: String, params: Bundle?) = firebaseAnalytics.logEvent(name, params)

    override fun setUserId(userId: String?) = firebaseAnalytics.setUserId(userId)

    override fun resetAnalyticsData() = firebaseAnalytics.resetAnalyticsData()
}
