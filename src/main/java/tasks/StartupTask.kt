package tasks

import abtesting.AbTestManager
import app.preferences2.LaunchCountIncrementer
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import logging.Logger

/**
 * The work the splash screen starts first: it counts the app launch (the session number, see
 * session.SessionIdProvider) and loads the A/B test assignments in [scope], so the splash can
 * wait for them before it picks the first screen.
 */
class StartupTask(
    private val abTestManager: AbTestManager,
    private val scope: CoroutineScope,
    private val launchCountIncrementer: LaunchCountIncrementer,
) {

    fun start() {
        launchCountIncrementer.incrementLaunchCount()
        scope.launch {
            try {
                abTestManager.initialize()
            } catch (e: Exception) {
                Logger.error(e, "Could not load the A/B test assignments")
            }
        }
    }
}
