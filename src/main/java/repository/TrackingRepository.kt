package repository

import com.taltatia.tracking.kraken.utils.AppStartIdProvider
import session.SessionStore
import trackingservice.TrackingService

/** Tracking state for the screens: the service with the session and app start of this process. */
class TrackingRepository(
    private val trackingService: TrackingService,
    private val sessionStore: SessionStore,
    private val appStartIdProvider: AppStartIdProvider,
)
