/*
 * Delivers one state object to each handler registered for its exact runtime class. All plain
 * handlers run before any suspend handler.
 */
package app.ui

import kotlinx.coroutines.yield
import logging.Logger

class StateDispatchJob(
    private val eventRegistry: HandlerRegistry<Any>,
    private val state: Any,
) {

    suspend operator fun invoke() {
        // handlers
        eventRegistry.handlers[state::class]?.forEach { handler ->
            Logger.debug("VMEM New state ${state::class.simpleName}, one handler")
            // Yields before each handler so other coroutines can run and cancellation is checked
            // between handlers.
            yield()
            (handler as? ((Any) -> Unit))?.invoke(state)
        }

        // suspend handlers
        eventRegistry.suspendHandlers[state::class]?.forEach { handler ->
            Logger.debug("VMEM New state ${state::class.simpleName}, one suspend handler")
            yield()
            (handler as? suspend (Any) -> Unit)?.invoke(state)
        }
    }
}
