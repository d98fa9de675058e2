package settings

import neighbourhood.ConfigSettings

/**
 * Provides the app's configuration as kept in [ConfigSettings].
 */
class ProvideConfigFromSettingsUseCase(
    private val configSettings: ConfigSettings,
)
