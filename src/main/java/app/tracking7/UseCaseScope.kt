package app.tracking7

import kotlinx.coroutines.CoroutineName
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.plus
import tracking.TrackingEventNotifier
import java.time.Clock

/**
 * A named queue in which one tracking handler (external tracking, adjust, kraken, braze) receives
 * the app's tracking events, one after the other, on the shared tracking handler scope.
 */
class UseCaseScope<T> private constructor(
    private val trackingEventNotifier: TrackingEventNotifier,
    val name: String,
    private val clock: Clock,
    private val scope: CoroutineScope,
) {
    /** Runs [handler] for every tracked event of type [type], with the time it was received. */
    fun <E : Any> subscribe(type: Class<E>, handler: suspend (event: E, receivedAt: Long) -> Unit) {
        (scope + CoroutineName(name)).launch {
            trackingEventNotifier.events.collect { event ->
                if (type.isInstance(event)) handler(type.cast(event), clock.millis())
            }
        }
    }

    internal companion object {
        fun <T> create(notifier: TrackingEventNotifier, name: String, clock: Clock, scope: CoroutineScope) =
            UseCaseScope<T>(notifier, name, clock, scope)
    }
}

/** Builds the named queue; the handler decides which events it takes when it subscribes. */
fun UseCaseScope(
    trackingEventNotifier: TrackingEventNotifier,
    name: String,
    clock: Clock,
    scope: CoroutineScope,
): UseCaseScope<Any> = UseCaseScope.create(trackingEventNotifier, name, clock, scope)
