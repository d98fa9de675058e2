package catalog

import androidx.lifecycle.ViewModel
import app.preferences.PreferenceChangeHandler
import app.search.SearchHistoryRepository
import app.tracking8.FavoritesCountTracker
import appinfo.AppInfo
import config.AppConfig
import kotlinx.coroutines.CoroutineScope
import settings.TrackingSettings
import tracking.TrackingEventNotifier
import userstate.UserStateProvider

/**
 * The view model of the catalog (search) screen. [initialize] runs once before it is handed out.
 */
class CatalogViewModel(
    private val userStateProvider: UserStateProvider,
    private val searchHistoryRepository: SearchHistoryRepository,
    private val trackingEventNotifier: TrackingEventNotifier,
    private val trackingSettings: TrackingSettings,
    private val appConfig: AppConfig,
    private val appInfo: AppInfo,
    private val favoritesCountTracker: FavoritesCountTracker,
    private val preferenceChangeHandler: PreferenceChangeHandler,
    private val scope: CoroutineScope,
) : ViewModel() {

    /** Reports the number of favorites when the catalog opens. */
    fun initialize() {
        favoritesCountTracker.trackFavoritesCount()
    }
}
