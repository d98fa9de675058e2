/*
 * Hooks into activity lifecycle events to feed the tracking services. On creation and on resume,
 * it refreshes the session and then notifies events. For activities that are LifecycleOwners, it
 * attaches the shared screen tracking manager on create and detaches it on destroy.
 */
package app.tracking4

import startup.AppStartupHelper
import marketing.ThirdPartyMarketingTracker
import session.SessionManager
import tracking.TrackingEventNotifier
import screen.ScreenTrackingManager
import lifecycle.ActivityLifecycleCallbacks
import events.ActivityPausedEvent
import events.ActivityResumedEvent
import events.DeepLinkEvent
import android.app.Activity
import android.os.Bundle
import androidx.lifecycle.LifecycleOwner
import settings.TrackingSettings

class TrackingActivityCallbacks(
        private val trackingEventNotifier: TrackingEventNotifier,
        private val thirdPartyMarketingTracker: ThirdPartyMarketingTracker,
        private val sessionManager: SessionManager,
        private val screenTrackingManager: ScreenTrackingManager,
        private val trackingSettings: TrackingSettings
) : ActivityLifecycleCallbacks() {

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
        sessionManager.refreshSession()
        // DeepLinkEvent is sent for every created activity with its launching intent, whether or
        // not that intent carries a link.
        trackingEventNotifier.notifyEvent(DeepLinkEvent(activity.intent))
        // The same check in onActivityDestroyed keeps add and remove paired. Activities that are
        // not LifecycleOwners are never observed and never removed.
        if (activity is LifecycleOwner) {
            activity.lifecycle.addObserver(screenTrackingManager)
        }
        super.onActivityCreated(activity, savedInstanceState)
    }

    override fun onActivityDestroyed(activity: Activity) {
        super.onActivityDestroyed(activity)
        if (activity is LifecycleOwner) {
            activity.lifecycle.removeObserver(screenTrackingManager)
        }
    }

    override fun onActivityPaused(activity: Activity) {
        super.onActivityPaused(activity)
        trackingEventNotifier.notifyEvent(ActivityPausedEvent())
    }

    override fun onActivityResumed(activity: Activity) {
        super.onActivityResumed(activity)
        // Session refresh comes before the notifications here, as in onActivityCreated. An
        // activity that is created and then resumed therefore refreshes twice.
        sessionManager.refreshSession()
        trackingEventNotifier.notifyEvent(ActivityResumedEvent())
        thirdPartyMarketingTracker.trackResume()
        AppStartupHelper.handleResume(activity, trackingSettings)
    }
}
