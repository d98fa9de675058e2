package configmessages

import config.ConfigHandler

/**
 * Hands the configuration messages the app receives to the [ConfigHandler].
 */
class ConfigMessageHandler(
    private val configHandler: ConfigHandler,
)
