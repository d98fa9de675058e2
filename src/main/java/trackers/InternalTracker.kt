package trackers

import app.usecase.IsInternalTrackingEnabledUseCase
import settings.TrackingSettings

/**
 * Sends the tracking events to the app's own analytics, while internal tracking is enabled.
 */
class InternalTracker(
    private val trackingSettings: TrackingSettings,
    private val isInternalTrackingEnabledUseCase: IsInternalTrackingEnabledUseCase,
)
