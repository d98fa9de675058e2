package app.install

import android.content.Context
import android.content.Intent
import android.provider.Settings
import notification.HasNotificationPermissionUseCase

/**
 * The user chose to allow notifications (favorites banner): without the permission, the app's
 * notification settings open, where it is granted.
 */
class AllowNotificationPermissionUseCase(
    private val context: Context,
    private val hasNotificationPermissionUseCase: HasNotificationPermissionUseCase,
) {
    operator fun invoke() {
        if (hasNotificationPermissionUseCase()) return
        val intent = Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS)
            .putExtra(Settings.EXTRA_APP_PACKAGE, context.packageName)
            .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        context.startActivity(intent)
    }
}
