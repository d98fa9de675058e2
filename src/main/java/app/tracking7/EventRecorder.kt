package app.tracking7

import com.taltatia.tracking.kraken.utils.AppStartIdProvider
import session.SessionStore
import tracking.TrackingEventNotifier
import java.time.Clock

/** Records the app's events with the session and app start they happened in. */
class EventRecorder(
    private val trackingEventNotifier: TrackingEventNotifier,
    private val sessionStore: SessionStore,
    private val appStartIdProvider: AppStartIdProvider,
    private val clock: Clock,
)
