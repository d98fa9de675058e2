/*
 * Holds the home tab state. It turns ViewPager page selections into LEAVE and VISIT events, keeps
 * the bundle of extras handed in by intents, and emits FOCUS_CHANGE on request. Events and extras
 * are exposed as state flows, so a collector sees the latest value rather than every value.
 */
package qa

import android.content.Intent
import android.os.Bundle
import com.taltatia.common.cache.CacheManager
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import state.StateFlows

class HomeTabsViewModel(
    private val homeSectionsProvider: HomeSectionsProvider,
    cacheManager: CacheManager
): HomeTabs {

    private val events: MutableStateFlow<HomeTabs.HomeTabEvent?> = StateFlows.create(null)
    private val extras: MutableStateFlow<Bundle> = StateFlows.create(Bundle())
    /**
     * The selection starts at the first section, which needs the provider's list to be non-empty;
     * with the enum order, that section is SHELF.
     */
    private var selectedSection: HomeSection =
        homeSectionsProvider.sections()[0]

    init {
        // resets events, extras and the selected tab when the cache manager calls back
        cacheManager.addClearListener {
            events.tryEmit(null)
            // On a MutableStateFlow, tryEmit always succeeds and sets the value just as an
            // assignment does.
            extras.tryEmit(Bundle())
            setSelectedSection(
                homeSectionsProvider.sections()[0]
            )
        }
    }

    override fun events(): Flow<HomeTabs.HomeTabEvent?> = events

    override fun handleIntent(intent: Intent) {
        if (intent.hasExtra("extraTabbedFragmentsExtras")) {
            val bundleExtra = intent.getBundleExtra("extraTabbedFragmentsExtras")!!
            extras.value = bundleExtra
        } else {
            // Without the nested bundle, the intent's whole extras bundle is the value.
            intent.extras?.let { this.extras.value = it }
        }
    }

    override fun extras(): Flow<Bundle> = extras

    override fun selectedSection(): HomeSection = selectedSection

    override fun notifyFocusChanged() {
        events.value = HomeTabs.HomeTabEvent(
            HomeTabs.HomeTabEventType.FOCUS_CHANGE,
            selectedSection()
        )
    }

    fun setSelectedSection(section: HomeSection) { selectedSection =
        section
    }

    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
    }

    override fun onPageSelected(position: Int) {
        val section = homeSectionsProvider.sections()[position]
        // Selecting the current page again emits nothing. For example, on SHELF, choosing position
        // 1 emits LEAVE(SHELF), switches to CATEGORIES and then emits VISIT(CATEGORIES). Because
        // the selection changes between the two events, a collector that reads selectedSection()
        // on VISIT sees the new tab.
        if (selectedSection() == section) return
        events.value = HomeTabs.HomeTabEvent(
            HomeTabs.HomeTabEventType.LEAVE,
            selectedSection()
        )
        setSelectedSection(section)
        events.value = HomeTabs.HomeTabEvent(
            HomeTabs.HomeTabEventType.VISIT,
            section
        )
    }

    override fun onPageScrollStateChanged(state: Int) {
    }

}
