/*
 * Hosts the unified search screen. On first creation it reads the initial launch params, reports a
 * deeplink search event when a URL path is present, and shows the search fragment. New
 * destinations that arrive while the activity is open replace that fragment with one built from
 * their params. Dependencies come from Koin and are resolved the first time a getter runs.
 */
package com.taltatia.feature.search.view

import searchres.ResIds
import appinfo.AppInfo
import app.brochure.SearchDestination
import com.taltatia.feature.common.activity.BaseActivity
import com.taltatia.navigation.LaunchParams
import com.taltatia.navigation.ParsedURL as ParsedUrl
import searchid.SearchIdManager
import tracking.TrackingEventNotifier
import org.koin.core.component.inject
import searchbinding.UnifiedSearchActivityBinding
import searchtracking.EventSource
import searchtracking.EventType
import searchtracking.SearchEvent
import android.os.Bundle

class UnifiedSearchActivity : BaseActivity() {

    /**
     * inject returns a Lazy, and the getters below call .value, so nothing is resolved until first
     * use.
     */
    private val trackingEventNotifierLazy = inject<TrackingEventNotifier>()
    private val userSessionProviderLazy = inject<SearchIdManager>()
    private val appInfoLazy = inject<AppInfo>()
    private val appInfo: AppInfo get() = appInfoLazy.value
    private val trackingEventNotifier: TrackingEventNotifier get() = trackingEventNotifierLazy.value
    private val sessionProvider: SearchIdManager get() = userSessionProviderLazy.value

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        UnifiedSearchActivityBinding.inflate(layoutInflater).run { setContentView(root) }

        // On recreation the fragment manager restores the existing fragment, so launch params are
        // read and tracked only on a fresh start.
        if (savedInstanceState == null) {
            // check if there are initial launch params
            val launchParams = navigationNodeController.initialLaunchParams() as SearchDestination?
            val query = launchParams?.query ?: ""
            // Without launch params the screen opens with an empty query and does not save to
            // history.
            val saveToHistory = launchParams?.saveToHistory ?: false
            val urlPath = launchParams?.urlPath.orEmpty()

            if (urlPath.isNotBlank()) {
                trackingEventNotifier.notify(
                    SearchEvent(
                        query,
                        sessionProvider.currentSearchId(),
                        EventSource.PREDEFINED,
                        EventType.DEEPLINK, "${appInfo.deeplinkConfig().scheme}://$urlPath"
                    )
                )
            }

            showSearchFragment(query, saveToHistory)
        }
    }

    /**
     * Accepts every new destination; onNewDestination then ignores any params that are not a
     * SearchDestination.
     */
    override fun shouldHandleNewDestination(launchParams: LaunchParams): Boolean {
        return true
    }

    override fun onNewDestination(parsedURL: ParsedUrl, launchParams: LaunchParams?) {
        (launchParams as? SearchDestination)?.let {
            showSearchFragment(it.query, it.saveToHistory)
        }
    }

    private fun showSearchFragment(currentQuery: String, saveSearchToHistory: Boolean) {
        // The first fragment is added with commitNow so it exists immediately. Later ones are
        // replaced with commitAllowingStateLoss, which does not throw if the state has already
        // been saved.
        if (supportFragmentManager.findFragmentById(ResIds.searchFragmentContainer) == null) {
            supportFragmentManager.beginTransaction()
                .add(ResIds.searchFragmentContainer, UnifiedSearchComposeFragment.newInstance(currentQuery, saveSearchToHistory))
                .commitNow()
        } else {
            supportFragmentManager.beginTransaction()
                .replace(ResIds.searchFragmentContainer, UnifiedSearchComposeFragment.newInstance(currentQuery, saveSearchToHistory))
                .commitAllowingStateLoss()
        }
    }

}
