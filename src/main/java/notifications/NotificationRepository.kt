package notifications

import app.usecase.IsInternalTrackingEnabledUseCase
import notificationsettings.NotificationSettings

/**
 * The app's notifications and the user's settings for them.
 */
class NotificationRepository(
    private val notificationSettings: NotificationSettings,
    private val isInternalTrackingEnabledUseCase: IsInternalTrackingEnabledUseCase,
)
