package stubs

/**
 * An empty store; the app module builds a new one per request.
 */
class EmptyStore
