package coroutines

import kotlin.coroutines.CoroutineContext

/**
 * The coroutine contexts that presenters run their work on; the app module keeps one for the process.
 */
interface CoroutineContextProvider {
    val main: CoroutineContext
    val io: CoroutineContext
    val default: CoroutineContext
}
