package config

/**
 * The app's remote configuration as the preference handling reaches it.
 */
class ConfigRepository
