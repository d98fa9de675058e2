/*
 * Decides whether onboarding shows a custom notification permission screen. It requires Android 13
 * (API 33) or newer, a missing permission (or the emulation flag set), and A/B variant 1. Unlike
 * the favorites banner flag, this emulation flag is never cleared here and stays in effect until
 * it is set to false.
 */
package com.taltatia.feature.notifications.onboarding.domain.usecase

import appinfo.AppInfo
import abtesting.AbTestManager
import abtesting.AbTestName
import notification.HasNotificationPermissionUseCase
import android.os.Build
import androidx.annotation.Keep

class ShouldShowCustomNotificationPermissionScreenUseCase(
    private val hasNotificationPermissionUseCase: HasNotificationPermissionUseCase,
    private val applicationInfo: AppInfo,
    private val abTestManager: AbTestManager
) {
    fun shouldShowPermissionScreen(): Boolean {
        if (applicationInfo.sdkVersion() < Build.VERSION_CODES.TIRAMISU) {
            // Custom screen only for 33+ versions
            return false
        }
        // The screen is skipped only when permission is granted and emulation is off; with
        // emulation on, a granted permission still reaches the A/B check.
        if (hasNotificationPermissionUseCase() && EMULATE_NOTIFICATIONS_PERMISSION.not()) {
            return false
        }

        // Any variant other than 1 returns false.
        return abTestManager.getVariant(AbTestName.NotificationOptInPushScreen) == 1
    }

    companion object {

        /**
         * Helper to test a case of starting with no permission: while set, a granted permission is treated as missing.
         */
        private var EMULATE_NOTIFICATIONS_PERMISSION: Boolean = false

        @Suppress("FunctionName")
        @Keep
        fun setEMULATE_NOT_HAVING_PERMISSION(value: Boolean) {
            EMULATE_NOTIFICATIONS_PERMISSION = value
        }
    }
}
