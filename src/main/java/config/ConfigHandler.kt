package config

/**
 * Handles changes of the app's configuration, on the [ConfigRepository].
 */
class ConfigHandler(
    private val configRepository: ConfigRepository,
)
