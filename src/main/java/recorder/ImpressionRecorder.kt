package recorder

import eventlog.TrackingEventLogger

/**
 * Records impression events through the logger installed at start (TrackingModule.initializeTracking).
 * Impressions recorded before that are dropped.
 */
object ImpressionRecorder {

    @Volatile
    private var logger: TrackingEventLogger? = null

    fun install(logger: TrackingEventLogger) {
        this.logger = logger
    }

    suspend fun record(impression: Any) {
        logger?.onEvent(impression)
    }
}
