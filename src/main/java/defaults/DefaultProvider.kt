package defaults

/**
 * The app's default values; the core module builds a new one per request.
 */
class DefaultProvider
