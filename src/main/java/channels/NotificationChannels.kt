package channels

import android.content.Context
import androidx.core.app.NotificationManagerCompat
import appinfo.AppInfo

/**
 * The app's notification channels and whether the user lets the app post to them. From Android
 * 13 on this is false until the notification permission is granted.
 */
class NotificationChannels(
    private val context: Context,
    private val contextWrapper: ContextWrapper,
    private val appInfo: AppInfo,
) {
    fun areNotificationsEnabled(): Boolean =
        NotificationManagerCompat.from(context).areNotificationsEnabled()
}
