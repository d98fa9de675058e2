package state

import kotlinx.coroutines.flow.MutableStateFlow

/** A read-only stream of state updates, collected by the screens. */
typealias Flow<T> = kotlinx.coroutines.flow.Flow<T>

/** A state stream whose value can be set ([MutableStateFlow.value]) or emitted. */
typealias MutableState2<T> = MutableStateFlow<T>

object StateFlows {

    /** A new state stream that starts with [initial]. */
    fun <T> create(initial: T): MutableState2<T> = MutableStateFlow(initial)
}
