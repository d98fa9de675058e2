/*
 * Keeps two independent sets of dependencies behind one private constructor. All twelve parameters
 * are nullable, and each public constructor fills only its own set and passes null for the rest.
 * Which set is non-null therefore shows which public constructor made the instance.
 */
package search

import androidx.lifecycle.ViewModel
import app.brochure6.GetBrochureUseCase
import app.brochure6.SearchBrochureUseCase
import app.preferences.PreferenceChangeHandler
import app.search.SearchHistoryRepository
import appinfo.AppInfo
import config.AppConfig
import kotlinx.coroutines.CoroutineScope
import searchparams.SearchArgs
import settings.TrackingSettings
import tracking.TrackingEventNotifier
import userstate.UserStateProvider
import validity.ValidityFormatter

/**
 * The search screen opened with [SearchArgs]. The app module also builds it from the brochure
 * search alone, for the brochure results.
 */
class SearchViewModel private constructor(
    private val searchArgs: SearchArgs?,
    private val userStateProvider: UserStateProvider?,
    private val searchHistoryRepository: SearchHistoryRepository?,
    private val trackingEventNotifier: TrackingEventNotifier?,
    private val trackingSettings: TrackingSettings?,
    private val appConfig: AppConfig?,
    private val appInfo: AppInfo?,
    private val preferenceChangeHandler: PreferenceChangeHandler?,
    private val scope: CoroutineScope?,
    private val searchBrochureUseCase: SearchBrochureUseCase?,
    private val getBrochureUseCase: GetBrochureUseCase?,
    private val validityFormatter: ValidityFormatter?,
) : ViewModel() {

    /**
     * Fills the first nine parameters, from the search arguments through the coroutine scope, and
     * leaves the brochure search, the brochure lookup and the validity formatter null.
     */
    constructor(
        params: SearchArgs,
        userStateProvider: UserStateProvider,
        searchHistoryRepository: SearchHistoryRepository,
        trackingEventNotifier: TrackingEventNotifier,
        trackingSettings: TrackingSettings,
        appConfig: AppConfig,
        appInfo: AppInfo,
        preferenceChangeHandler: PreferenceChangeHandler,
        scope: CoroutineScope,
    ) : this(
        params, userStateProvider, searchHistoryRepository, trackingEventNotifier, trackingSettings,
        appConfig, appInfo, preferenceChangeHandler, scope, null, null, null,
    )

    /**
     * Fills only the last three parameters; the search arguments and every other dependency of the
     * first set stay null.
     */
    constructor(
        searchBrochureUseCase: SearchBrochureUseCase,
        getBrochureUseCase: GetBrochureUseCase,
        validityFormatter: ValidityFormatter,
    ) : this(
        null, null, null, null, null, null, null, null, null,
        searchBrochureUseCase, getBrochureUseCase, validityFormatter,
    )
}
