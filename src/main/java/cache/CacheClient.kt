package cache

/**
 * The client side of the app's caches; the core module keeps one for the process.
 */
class CacheClient
