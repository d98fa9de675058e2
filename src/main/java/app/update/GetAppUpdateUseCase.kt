/*
 * Fetches the app update state from the repository for the installed app version code.
 */
package app.update

import app.brochure7.AppUpdateState
import app.update.data.AppUpdateRepository
import com.taltatia.settings.PreferencesSettings

class GetAppUpdateUseCase(
    private val appUpdateRepository: AppUpdateRepository,
    private val preferences: PreferencesSettings,
) {
    suspend fun fetchAppUpdate(): Result<AppUpdateState> {
        // Repository failures pass through unchanged.
        return appUpdateRepository.getAppUpdate(preferences.appVersionCode)
    }
}
