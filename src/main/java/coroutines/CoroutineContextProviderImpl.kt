/*
 * Maps the three contexts straight to the kotlinx Main, IO and Default dispatchers, fixed once
 * when the object is constructed.
 */
package coroutines

import kotlinx.coroutines.Dispatchers
import kotlin.coroutines.CoroutineContext

/**
 * Serves the standard dispatchers.
 */
class CoroutineContextProviderImpl : CoroutineContextProvider {
    override val main: CoroutineContext = Dispatchers.Main
    override val io: CoroutineContext = Dispatchers.IO
    override val default: CoroutineContext = Dispatchers.Default
}
