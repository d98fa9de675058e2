package tasks

import abtesting.AbTestManager
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import logging.Logger

/**
 * The work the splash screen starts first: it loads the A/B test assignments in [scope], so the
 * splash can wait for them before it picks the first screen.
 */
class StartupTask(
    private val abTestManager: AbTestManager,
    private val scope: CoroutineScope,
) {

    fun start() {
        scope.launch {
            try {
                abTestManager.initialize()
            } catch (e: Exception) {
                Logger.error(e, "Could not load the A/B test assignments")
            }
        }
    }
}
