package coroutines

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.SupervisorJob

/**
 * Builds the own scope of a repository or use case, on a new supervisor job, so one failed child
 * does not cancel the others.
 */
object JobFactory {
    fun create(): CoroutineScope = CoroutineScope(SupervisorJob())
}
