package coroutines

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.plus

/**
 * Builds the scope that fire-and-forget use cases and trackers launch their work in: off the main
 * thread, on its own supervisor job, so it outlives the screen that started it.
 */
object UseCaseScopeProvider {
    fun provide(): CoroutineScope = JobFactory.create() + Dispatchers.IO
}
