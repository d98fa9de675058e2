package defaults

/**
 * An empty default; the app module builds a new one per request.
 */
class EmptyFactory
