/*
 * Records analytics for the notification permission screen: one navigation tracking event, tagged
 * with the onboarding push notifications feature and the allow_button screen name, is sent through
 * the injected notifier.
 */
package onboarding

import androidx.lifecycle.ViewModel
import feature.FeatureName
import tracking.TrackingEventNotifier
import events.NavigationTrackingEvent

internal class CustomNotificationPermissionViewModel(
    private val trackingEventNotifier: TrackingEventNotifier
) : ViewModel() {
    fun trackAllowButtonClick() {
        trackingEventNotifier.track(
            NavigationTrackingEvent(
                featureName = FeatureName.OnboardingPushNotifications,
                screenName = "allow_button"
            )
        )
    }
}
