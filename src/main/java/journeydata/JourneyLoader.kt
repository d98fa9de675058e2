package journeydata

import app.usecase.IsInternalTrackingEnabledUseCase
import appinfo.AppInfo
import settings.AppSettings
import shelf.ShelfRepository
import stores.GetStoresInAreaUseCase
import tracking.TrackingEventNotifier

/**
 * Loads the data of the user's journey: the shelf and the stores nearby.
 */
class JourneyLoader(
    private val journeyRepository: JourneyRepository,
    private val eventNotifier: TrackingEventNotifier,
    private val appSettings: AppSettings,
    private val appInfo: AppInfo,
    private val shelfRepository: ShelfRepository,
    private val getTrackingSettingsUseCase: IsInternalTrackingEnabledUseCase,
    private val getNearbyStoresUseCase: GetStoresInAreaUseCase,
)
