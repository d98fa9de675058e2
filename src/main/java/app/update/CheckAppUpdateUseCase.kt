/*
 * Decides whether to show an app update prompt. Blocked states pass, current ones fail with
 * NoDataException, and remindable ones pass only while a stored per-key show counter stays below
 * the limit.
 */
package app.update

import app.brochure7.AppUpdateState
import app.error.NoDataException
import com.taltatia.settings.PreferencesSettings

class CheckAppUpdateUseCase(
    private val getAppUpdateUseCase: GetAppUpdateUseCase,
    private val preferences: PreferencesSettings,
) {
    suspend fun checkAppUpdate(): Result<AppUpdateState> {
        val result = getAppUpdateUseCase.fetchAppUpdate()
        // A failed fetch is returned unchanged.
        val appUpdateState = result.getOrNull() ?: return result
        return when (appUpdateState) {
            is AppUpdateState.Blocked -> {
                Result.success(appUpdateState)
            }
            is AppUpdateState.Current -> {
                Result.failure(NoDataException())
            }
            is AppUpdateState.Remindable -> {
                val appUpdateShowCount = preferences.showCounter.getCount(appUpdateState.key)
                val maxAppUpdateShowCount = appUpdateState.maxShows

                // The reminder is shown only while it has been shown fewer than maxShows times
                if (maxAppUpdateShowCount > 0 && appUpdateShowCount < maxAppUpdateShowCount) {
                    // Each successful check counts as a show: with maxShows 3 and count 2, this
                    // stores 3 and succeeds, and the next call fails.
                    preferences.showCounter.setCount(appUpdateState.key, appUpdateShowCount + 1)
                    Result.success(appUpdateState)
                } else {
                    Result.failure(NoDataException())
                }
            }
        }
    }
}
