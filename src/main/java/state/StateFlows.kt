package state

import kotlinx.coroutines.flow.MutableStateFlow

object StateFlows {

    /** A new state stream that starts with [initial]. */
    fun <T> create(initial: T): MutableStateFlow<T> = MutableStateFlow(initial)
}
