/*
 * Coroutine dispatcher that posts blocks, delayed resumes and timeouts to one Handler, and hands
 * them to Dispatchers.IO when the handler refuses a post. Each instance has an immediate twin on
 * the same handler: the plain one always posts, and the twin runs a block in place when the caller
 * is already on that looper.
 */
package app.dispatch

import android.os.Handler
import android.os.Looper
import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.DisposableHandle
import kotlinx.coroutines.InternalCoroutinesApi
import kotlinx.coroutines.Runnable
import kotlin.coroutines.CoroutineContext

/**
 * Dispatches coroutines onto the thread of [handler]. The immediate variant runs a block in place
 * when the caller already is on the handler's thread.
 */
@OptIn(InternalCoroutinesApi::class)
internal class HandlerDispatcher private constructor(
    private val handler: Handler,
    private val name: String?,
    private val invokeImmediately: Boolean,
) : HandlerMainDispatcher() {

    constructor(handler: Handler, name: String? = null) : this(handler, name, false)

    /**
     * The immediate instance is its own twin, so asking it for immediate returns the same object
     * rather than building a chain.
     */
    override val immediate: HandlerDispatcher =
        if (invokeImmediately) this else HandlerDispatcher(handler, name, true)

    override val immediateDispatcher: HandlerMainDispatcher
        get() = immediate

    /**
     * For example, the immediate twin of a main-looper handler, called on the main thread, returns
     * false and the block runs in place. Off that thread, or on the plain instance, it returns
     * true and the block is posted.
     */
    override fun isDispatchNeeded(context: CoroutineContext): Boolean =
        !invokeImmediately || Looper.myLooper() != handler.looper

    override fun dispatch(context: CoroutineContext, block: Runnable) {
        if (!handler.post(block)) {
            // The looper has quit: the block runs elsewhere instead of being lost.
            Dispatchers.IO.dispatch(context, block)
        }
    }

    override fun scheduleResumeAfterDelay(timeMillis: Long, continuation: CancellableContinuation<Unit>) {
        val block = Runnable {
            with(continuation) { resumeUndispatched(Unit) }
        }
        // The delay is capped so that the handler, which adds the current uptime to it, cannot
        // overflow a Long. Cancelling the coroutine removes the pending post, and
        // resumeUndispatched continues on the handler's thread without going through dispatch
        // again.
        if (handler.postDelayed(block, timeMillis.coerceAtMost(MAX_DELAY))) {
            continuation.invokeOnCancellation { handler.removeCallbacks(block) }
        } else {
            Dispatchers.IO.dispatch(continuation.context, block)
        }
    }

    override fun invokeOnTimeout(timeMillis: Long, block: Runnable, context: CoroutineContext): DisposableHandle {
        if (handler.postDelayed(block, timeMillis.coerceAtMost(MAX_DELAY))) {
            // This handle withdraws the pending post. On the fallback path below the block has
            // already gone to IO, so its handle has nothing to withdraw.
            return DisposableHandle { handler.removeCallbacks(block) }
        }
        Dispatchers.IO.dispatch(context, block)
        return DisposableHandle { }
    }

    override fun toString(): String =
        name ?: handler.toString().let { if (invokeImmediately) "$it.immediate" else it }

    /**
     * The name is not compared, so two instances on the same handler with the same flag are equal
     * whatever they are called. hashCode mixes the same two inputs.
     */
    override fun equals(other: Any?): Boolean =
        other is HandlerDispatcher && other.handler === handler && other.invokeImmediately == invokeImmediately

    override fun hashCode(): Int = System.identityHashCode(handler) xor if (invokeImmediately) 1231 else 1237

    private companion object {
        const val MAX_DELAY = Long.MAX_VALUE / 2
    }
}
