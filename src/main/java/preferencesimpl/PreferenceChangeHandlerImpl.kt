/*
 * Applies data-processor choices by writing each one to ConsentRepository and then recording where
 * the change came from. A single choice goes through the same path as a list, and reset clears the
 * repository.
 */
package preferencesimpl

import abtesting.AbTestManager
import analytics.AnalyticsProvider
import app.consent.ChangeSource
import app.preferences.PreferenceChangeHandler
import app.preferences.model.DataProcessorPreference
import appinfo.AppInfo
import config.ConfigRepository
import consent.ConsentUseCase
import marketing.ThirdPartyMarketingTracker
import notifications.ConsentRepository
import settings.AppSettings
import storage.LocalStorage
import user.GetDeviceIdUseCase
import userstate.UserStateProvider

/**
 * Applies the user's data-processor choices: each choice is kept in the [ConsentRepository]
 * together with where the change was made.
 */
class PreferenceChangeHandlerImpl(
    private val analyticsProvider: AnalyticsProvider,
    private val thirdPartyMarketingTracker: ThirdPartyMarketingTracker,
    private val consentRepository: ConsentRepository,
    private val consentUseCase: ConsentUseCase,
    private val configRepository: ConfigRepository,
    private val appSettings: AppSettings,
    private val appInfo: AppInfo,
    private val userStateProvider: UserStateProvider,
    private val localStorage: LocalStorage,
    private val abTestManager: AbTestManager,
    private val getDeviceIdUseCase: GetDeviceIdUseCase,
) : PreferenceChangeHandler {

    override suspend fun applyPreference(
        dataProcessorPreference: DataProcessorPreference,
        changeSource: ChangeSource,
    ): Result<Boolean> = applyPreferences(listOf(dataProcessorPreference), changeSource)

    /** True in the Result if any stored choice changed. */
    override suspend fun applyPreferences(
        dataProcessorPreferences: List<DataProcessorPreference>,
        changeSource: ChangeSource,
    ): Result<Boolean> = runCatching {
        // runCatching turns an exception from the repository into a failed Result.
        var changed = false
        // Every preference is written, even after one has changed. A new id counts as changed,
        // because the repository compares against the previous value, which is null when none
        // exists. For example, with a=true stored, [a=true, b=false] leaves a as it was, adds b
        // and returns true.
        dataProcessorPreferences.forEach { preference ->
            if (consentRepository.setDataProcessorEnabled(preference.id, preference.isEnabled)) {
                changed = true
            }
        }
        // The source is recorded even when nothing changed or the list is empty; an empty list
        // returns success(false).
        applyChange(changeSource)
        changed
    }

    override suspend fun applyChange(changeSource: ChangeSource) {
        consentRepository.setLastChangeSource(changeSource)
    }

    override fun reset() {
        consentRepository.clear()
    }
}
