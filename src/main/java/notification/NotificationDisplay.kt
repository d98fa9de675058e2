package notification

import appinfo.AppInfo
import channels.NotificationChannels

/**
 * Shows the app's notifications in its channels.
 */
class NotificationDisplay(
    private val appInfo: AppInfo,
    private val channels: NotificationChannels,
)
