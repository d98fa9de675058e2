package homeusecases

import settings.AppSettings.HomeSettings
import tracking.TrackingEventNotifier
import user.GetUserRegionUseCase

/**
 * Tracks the offers shown on the home screen, with the user's region.
 */
class OfferTracker(
    private val homeSettings: HomeSettings,
    private val getUserRegionUseCase: GetUserRegionUseCase,
    private val trackingEventNotifier: TrackingEventNotifier,
)
