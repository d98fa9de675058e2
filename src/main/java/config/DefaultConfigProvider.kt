package config

/**
 * The source of the built-in default configuration; the app module builds a new one per request.
 */
class DefaultConfigProvider
