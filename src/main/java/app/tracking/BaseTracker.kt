package app.tracking

/**
 * Base of the app's user-level analytics trackers.
 */
abstract class BaseTracker
