package app.ui

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.asSharedFlow

/**
 * One part of a screen's view model: it is handed every event [E] of the screen through
 * [process] and answers with results [R] on [results] ([emit]).
 * A part overrides one of handleAction, handleEvent or onEvent; the others lead to it.
 */
abstract class BaseViewModel<E, R> {

    private val resultFlow = MutableSharedFlow<R>(
        extraBufferCapacity = 64,
        onBufferOverflow = BufferOverflow.SUSPEND,
    )

    val results: SharedFlow<R> = resultFlow.asSharedFlow()

    /** Where a part runs work that outlives one event; the host view model sets its own scope. */
    lateinit var scope: CoroutineScope

    suspend fun process(event: E) {
        handleAction(event)
    }

    open suspend fun handleAction(event: E) = handleEvent(event)

    open suspend fun handleEvent(event: E) = onEvent(event)

    open suspend fun onEvent(event: E) = Unit

    protected suspend fun emit(result: R) {
        resultFlow.emit(result)
    }
}
