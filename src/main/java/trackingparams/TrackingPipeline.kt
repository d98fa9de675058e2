package trackingparams

import com.taltatia.tracking.kraken.dispatcher.KrakenDispatcher
import com.taltatia.tracking.kraken.utils.AppStartIdProvider
import eventbus.TrackingEventBus
import externaltracking.ExternalTrackingManager
import session.SessionStore
import tracking.TrackingEventNotifier

/** The way an event takes from the notifier to Kraken, the external trackers and the bus. */
class TrackingPipeline(
    private val trackingEventNotifier: TrackingEventNotifier,
    private val krakenDispatcher: KrakenDispatcher,
    private val externalTrackingManager: ExternalTrackingManager,
    private val trackingEventBus: TrackingEventBus,
    private val appStartIdProvider: AppStartIdProvider,
    private val sessionStore: SessionStore,
)
