/*
 * Sealed base type for main-thread coroutine dispatchers that also schedule delays, each exposing
 * an immediate counterpart.
 */
package app.dispatch

import kotlinx.coroutines.Delay
import kotlinx.coroutines.InternalCoroutinesApi
import kotlinx.coroutines.MainCoroutineDispatcher

@OptIn(InternalCoroutinesApi::class)
sealed class HandlerMainDispatcher : MainCoroutineDispatcher(), Delay {
    /**
     * Returns the immediate variant of this dispatcher.
     */
    abstract val immediateDispatcher: HandlerMainDispatcher
}
