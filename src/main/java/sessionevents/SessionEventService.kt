package sessionevents

import kotlinx.coroutines.CoroutineDispatcher
import settings.SessionSettings
import tracking.TrackingEventNotifier

/**
 * Sends the events of the user's sessions (a session ends after [SessionSettings.timeoutMillis]).
 */
class SessionEventService(
    private val eventTracker: TrackingEventNotifier,
    private val sessionSettings: SessionSettings,
    private val ioDispatcher: CoroutineDispatcher,
)
