package app.install

import com.taltatia.settings.PreferencesSettings
import session.SessionIdProvider

/**
 * The user declined notifications (favorites banner): counted with the session it happened in,
 * which keeps the banner away for the next sessions (ShouldShowCustomNotificationBannerInFavoritesUseCase).
 */
class DenyNotificationPermissionUseCase(
    private val preferencesSettings: PreferencesSettings,
    private val sessionIdProvider: SessionIdProvider,
) {
    fun deny() {
        preferencesSettings.setNotificationBannerIgnored(sessionIdProvider.currentSessionId())
    }
}
