/*
 * Wraps the start-config call in a Result: a returned state becomes a success, and any other
 * exception becomes a failure.
 */
package app.update.data

import app.api.BrochureRepository
import app.brochure7.AppUpdateState
import kotlinx.coroutines.CancellationException

/**
 * Asks the backend's app-update endpoint (through [BrochureRepository.loadStartConfig]).
 */
class AppUpdateRepositoryImpl(
    private val brochureRepository: BrochureRepository,
) : AppUpdateRepository {

    override suspend fun getAppUpdate(appVersionCode: Int): Result<AppUpdateState> =
        try {
            Result.success(brochureRepository.loadStartConfig(appVersionCode))
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            Result.failure(e)
        }
}
