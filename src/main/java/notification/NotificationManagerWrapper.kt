package notification

import androidx.core.app.NotificationManagerCompat
import appinfo.AppInfo
import channels.NotificationChannels

/**
 * The system notification manager together with the app's channels.
 */
class NotificationManagerWrapper(
    private val notificationManager: NotificationManagerCompat,
    private val notificationChannels: NotificationChannels,
    private val appInfo: AppInfo,
)
