package state

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

/** A read-only state stream: the current value plus its updates. */
typealias Flow<T> = StateFlow<T>

/** A state stream whose value can be set ([MutableStateFlow.value]) or emitted. */
typealias MutableState2<T> = MutableStateFlow<T>

object StateFlows {

    /** A new state stream that starts with [initial]. */
    fun <T> create(initial: T): MutableState2<T> = MutableStateFlow(initial)
}
