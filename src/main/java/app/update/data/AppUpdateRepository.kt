package app.update.data

import app.brochure7.AppUpdateState

/**
 * Where the app learns whether it is up to date, must be updated or may be reminded to update.
 */
interface AppUpdateRepository {

    /**
     * A failed request is returned as a failure, never thrown.
     */
    suspend fun getAppUpdate(appVersionCode: Int): Result<AppUpdateState>
}
