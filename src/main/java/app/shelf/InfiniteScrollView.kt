package app.shelf

import abtesting.AbTestManager
import androidx.lifecycle.ViewModel
import app.AppStateProvider
import app.feedback.FeedbackNotifier
import app.preferences.PreferenceChangeHandler
import app.tracking8.FavoritesCountTracker
import com.taltatia.navigation.NavigationController
import com.taltatia.settings.PreferencesSettings
import config.AppConfig
import location.UserLocationChangeUseCase
import preferencesync.PreferencesSyncRepository
import qa.HomeTabs
import qa.SectionNavigator
import screen.ScreenTrackingManager
import shelf.GetShelfSortingUseCase
import shelfoptions.ShelfFilterUseCase
import shelfoptions.ShelfSortUseCase
import shelftracking.ShelfClickTracker
import shelftracking.ShelfImpressionTracker
import shelftracking.ShelfItemTracker
import shelftracking.ShelfLoadedTracker
import shelftracking.ShelfScrollTracker
import shoppinglist.usecase.AddShoppingListItemByModelUseCase
import tracking.TrackingEventNotifier
import trackingcontext.TrackingContextRepository

/**
 * The view model of the endless home shelf, with the shelf's options, trackers and the settings
 * it is loaded with.
 */
class InfiniteScrollView(
    private val appConfig: AppConfig,
    private val shelfFilter: ShelfFilterUseCase,
    private val shelfSorter: ShelfSortUseCase,
    private val homeTabs: HomeTabs,
    private val shelfLoadedTracker: ShelfLoadedTracker,
    private val shelfNotifier: SectionNavigator,
    private val shelfItemTracker: ShelfItemTracker,
    private val addItemToShoppingListUseCase: AddShoppingListItemByModelUseCase,
    private val shelfCounter: FavoritesCountTracker,
    private val shelfClickTracker: ShelfClickTracker,
    private val shelfScrollTracker: ShelfScrollTracker,
    private val locationTracker: UserLocationChangeUseCase,
    private val preferencesSyncRepository: PreferencesSyncRepository,
    private val preferencesSyncHelper: PreferenceChangeHandler,
    private val shelfImpressionTracker: ShelfImpressionTracker,
    private val shelfStateTracker: ScreenTrackingManager,
    private val eventNotifier: TrackingEventNotifier,
    private val preferencesSettings: PreferencesSettings,
    private val shelfSortingUseCase: GetShelfSortingUseCase,
    private val feedbackNotifier: FeedbackNotifier,
    private val navigationController: NavigationController,
    private val trackingContextRepository: TrackingContextRepository,
    private val lifecycleManager: AppStateProvider,
    private val abTestManager: AbTestManager,
) : ViewModel()
