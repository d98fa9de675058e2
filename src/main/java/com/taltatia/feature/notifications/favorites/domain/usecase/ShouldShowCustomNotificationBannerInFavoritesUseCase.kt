/*
 * Decides whether the favorites screen shows a custom notification banner by running four checks
 * in order: Android 13 (API 33) or newer, notification permission missing, banner ignored fewer
 * than two times, and at least five sessions since it was last ignored. The first check that fails
 * returns false. The companion flag lets one call treat a granted permission as missing. That call
 * clears the flag, so only the first shouldShowBanner call after setting it is affected.
 */
package com.taltatia.feature.notifications.favorites.domain.usecase

import appinfo.AppInfo
import session.SessionIdProvider
import notification.HasNotificationPermissionUseCase
import android.os.Build
import androidx.annotation.Keep
import com.taltatia.settings.PreferencesSettings

class ShouldShowCustomNotificationBannerInFavoritesUseCase(
    private val hasNotificationPermissionUseCase: HasNotificationPermissionUseCase,
    private val applicationInfo: AppInfo,
    private val preferencesSettings: PreferencesSettings,
    private val sessionIdProvider: SessionIdProvider
) {
    fun shouldShowBanner(): Boolean {

        if (applicationInfo.sdkVersion() < Build.VERSION_CODES.TIRAMISU) {
            // Custom banner only for 33+ versions
            return false
        }
        val hasPermission = hasNotificationPermissionUseCase()
        if (hasPermission) {
            // With the flag set, a granted permission does not return here and falls through to
            // the ignore checks below.
            if (EMULATE_NOTIFICATION_PERMISSION_NOT_GRANTED_ON_FIRST_CHECK) {
                // Test helper: the first check with a granted permission is treated as "not granted",
                // later checks see the real value
                EMULATE_NOTIFICATION_PERMISSION_NOT_GRANTED_ON_FIRST_CHECK = false
            } else {
                return false
            }
        }

        // Ignore counts of 0 or 1 pass this check; 2 or more hide the banner.
        if (preferencesSettings.notificationBannerIgnoredCount() >= 2) {
            // allow user ignoring banner twice only
            return false
        }

        val lastTimeAppSessionWasIgnoredForEducation: Int? = preferencesSettings.notificationBannerIgnoredSessionId()
        // A null session id means the banner was never ignored, so it shows.
        return if (lastTimeAppSessionWasIgnoredForEducation == null) true
        else {
            // Example: ignored in session 10, then current session 14 gives 4 and returns false,
            // while session 15 gives 5 and returns true.
            sessionIdProvider.currentSessionId() - lastTimeAppSessionWasIgnoredForEducation >= 5
        }
    }

    companion object {
        /**
         * The flag lives in the companion, so every instance of the use case reads and clears the
         * same value.
         */
        private var EMULATE_NOTIFICATION_PERMISSION_NOT_GRANTED_ON_FIRST_CHECK: Boolean = false

        @Keep
        @Suppress("FunctionName")
        fun setEMULATE_NOT_HAVING_PERMISSION_ON_FIRST_HAS_PERMISSION_CHECK(value: Boolean) {
            EMULATE_NOTIFICATION_PERMISSION_NOT_GRANTED_ON_FIRST_CHECK = value
        }
    }
}
