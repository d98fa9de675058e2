package search

import app.feedback.FeedbackNotifier
import com.taltatia.settings.PreferencesSettings
import notification.HasNotificationPermissionUseCase
import notification.RequestNotificationPermissionUseCase
import resources.ResourceProvider
import tracking.TrackingEventNotifier

/**
 * Sorts the results of a search; it may ask for the notification permission to tell about new results.
 */
class SortUseCase(
    private val resourceProvider: ResourceProvider,
    private val trackingEventNotifier: TrackingEventNotifier,
    private val featureFlagManager: PreferencesSettings,
    private val feedbackNotifier: FeedbackNotifier,
    private val requestNotificationPermissionUseCase: RequestNotificationPermissionUseCase,
    private val hasNotificationPermissionUseCase: HasNotificationPermissionUseCase,
)
