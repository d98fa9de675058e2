package search.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.ui.HandlerRegistry
import app.ui.ViewModelEventHandler
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.merge
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import logging.Logger

/**
 * A screen's view model driven by events [E]: each event first goes through the [stateProcessor],
 * which folds it into the screen state [S] (on [processorDispatcher]), then to the handlers of
 * [eventHandlers] registered for its class. Handlers send one-off effects [F] and further events.
 * Events are handled one after the other, in the order they were sent.
 */
abstract class BaseViewModel<E : Any, F, S>(
    private val processorDispatcher: CoroutineDispatcher,
    eventHandlers: List<ViewModelEventHandler<E, F>>,
    initialState: S,
    private val stateProcessor: (S, E) -> S,
    useReduxStyleInitialStateSubscription: Boolean = false,
) : ViewModel() {

    private val mutableUiState = MutableStateFlow(initialState)

    val uiState: StateFlow<S> = mutableUiState.asStateFlow()

    /** The effects of all handlers. */
    val effects: Flow<F> = eventHandlers.distinct().map { it.effects }.merge()

    private val registry = HandlerRegistry<E>(viewModelScope)

    private val events = Channel<E>(Channel.UNLIMITED)

    init {
        eventHandlers.distinct().forEach { handler ->
            handler.eventSink = ::sendEvent
            handler.addHandlers(registry)
        }
        viewModelScope.launch {
            for (event in events) {
                mutableUiState.value = withContext(processorDispatcher) { stateProcessor(mutableUiState.value, event) }
                registry.handlers[event::class]?.toList()?.forEach { handler ->
                    @Suppress("UNCHECKED_CAST")
                    (handler as (E) -> Unit).invoke(event)
                }
                registry.suspendHandlers[event::class]?.toList()?.forEach { handler ->
                    launch {
                        try {
                            handler(event)
                        } catch (e: CancellationException) {
                            throw e
                        } catch (e: Exception) {
                            Logger.error(e, "Handling ${event::class.simpleName} failed")
                        }
                    }
                }
            }
        }
    }

    /** An event from the screen. */
    fun onViewEvent(event: E) = sendEvent(event)

    fun sendEvent(event: E) {
        events.trySend(event)
    }
}
