package scheduling

import android.content.Context
import androidx.core.app.NotificationManagerCompat

/**
 * Starts the app's background work once the process has set up its dependencies: the shopping
 * list image sync, and the shopping list notification work while the app may post notifications
 * (cancelled otherwise).
 */
class AppScheduler(
    private val context: Context,
    private val startImageSyncWorker: () -> Unit,
    private val startNotificationWork: () -> Unit,
    private val cancelNotificationWork: () -> Unit,
) {

    fun start() {
        startImageSyncWorker()
        if (NotificationManagerCompat.from(context).areNotificationsEnabled()) {
            startNotificationWork()
        } else {
            cancelNotificationWork()
        }
    }
}
