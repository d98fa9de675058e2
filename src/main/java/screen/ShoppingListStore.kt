package screen

import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import app.AppState
import app.AppStateProvider
import com.taltatia.common.cache.CacheManager
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.merge
import kotlinx.coroutines.flow.mapNotNull
import kotlinx.coroutines.launch
import qa.HomeTabs
import qa.Section
import qa.SectionNavigator
import torladex.TabNavigator
import tracking.TrackingEventNotifier

/**
 * The app's screen tracking: reports the home screen's section (and on the shelf, its tab) each
 * time the user visits one while the app is in the foreground, and again when a screen is resumed.
 * When the app goes to the background, the viewer's remembered tab is forgotten.
 */
class ShoppingListStore(
    private val trackingEventNotifier: TrackingEventNotifier,
    private val sectionNavigator: SectionNavigator,
    private val homeTabs: HomeTabs,
    private val tabNavigator: TabNavigator,
    private val appStateProvider: AppStateProvider,
    processLifecycleOwner: LifecycleOwner,
    scope: CoroutineScope,
    ioDispatcher: CoroutineDispatcher,
    private val cacheManager: CacheManager,
) : ScreenTrackingManager, DefaultLifecycleObserver {

    init {
        scope.launch(ioDispatcher) {
            merge(
                sectionNavigator.events().filterNotNull()
                    .mapNotNull { event -> event.takeIf { it.type == SectionNavigator.SectionEventType.VISIT }?.let { currentScreen() } },
                homeTabs.events().filterNotNull()
                    .mapNotNull { event -> event.takeIf { it.type == HomeTabs.HomeTabEventType.VISIT }?.let { currentScreen() } },
            ).collect { track(it) }
        }
        scope.launch(Dispatchers.Main) {
            processLifecycleOwner.lifecycle.addObserver(object : DefaultLifecycleObserver {
                override fun onStop(owner: LifecycleOwner) = tabNavigator.reset()
            })
        }
    }

    override fun onResume(owner: LifecycleOwner) {
        track(currentScreen())
    }

    private fun currentScreen(): ScreenData =
        sectionNavigator.selectedSection().let { section ->
            if (section == Section.SHELF) homeTabs.selectedSection().screen else section.screen
        }

    private fun track(screen: ScreenData) {
        if (appStateProvider.getState() == AppState.FOREGROUND) {
            trackingEventNotifier.track(ScreenViewEvent(screen.name, screen.fullScreen))
        }
    }
}
