package cache

/**
 * Holds a screen's cached values; the app module builds a new one per request.
 */
class CacheHolder
