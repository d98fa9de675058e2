package eventbus

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import java.util.concurrent.CopyOnWriteArrayList

/**
 * Hands every posted tracking event to the registered listeners, in [scope], in the order they
 * were added.
 */
class TrackingEventBus(private val scope: CoroutineScope) {

    private val listeners = CopyOnWriteArrayList<TrackingEventListener>()

    fun addListener(listener: TrackingEventListener) {
        listeners.add(listener)
    }

    fun post(event: Any) {
        scope.launch { listeners.forEach { it.onEvent(event) } }
    }
}
