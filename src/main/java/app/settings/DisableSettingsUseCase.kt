/*
 * Switches the app preferences' enabled flag off whenever disable is called.
 */
package app.settings

import settings.AppSettings

class DisableSettingsUseCase(
    private val appSettings: AppSettings
) {
    fun disable() {
        appSettings.preferences().setEnabled(false)
    }
}
