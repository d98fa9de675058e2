package app.settings

class DisableSettingsUseCase(
    private val appSettings: AppSettings
) {
    /**
     * Only the enabled flag in preferences is cleared; nothing else is changed.
     */
    fun disable() {
        appSettings.preferences().setEnabled(false)
    }
}
