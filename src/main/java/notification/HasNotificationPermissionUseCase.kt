/*
 * Answers by asking NotificationChannels whether notifications are enabled, on every call.
 */
package notification

import appinfo.AppInfo
import channels.NotificationChannels

/**
 * Whether the app may post notifications.
 */
class HasNotificationPermissionUseCase(
    private val appInfo: AppInfo,
    private val channels: NotificationChannels,
) {
    operator fun invoke(): Boolean = channels.areNotificationsEnabled()
}
