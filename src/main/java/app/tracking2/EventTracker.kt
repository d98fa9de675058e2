/*
 * Adds user identification, flushing and reset to BaseTracker for concrete trackers to implement.
 */
package app.tracking2

import app.tracking.BaseTracker

abstract class EventTracker() : BaseTracker() {


  abstract fun identifyUser(userId: String, metadata: Map<String, Any?>)

  abstract fun flush()

  abstract fun reset()

}
