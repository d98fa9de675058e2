package app.ui

import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.asSharedFlow

/**
 * Handles some of a screen's events [E]: it registers its handlers in the view model's
 * [HandlerRegistry] ([addHandlers]) and sends one-off effects [F] to the screen ([sendEffect]).
 * A handler overrides addHandlers or setupViewModelEvents.
 */
abstract class ViewModelEventHandler<E : Any, F> {

    private val effectFlow = MutableSharedFlow<F>(
        extraBufferCapacity = 16,
        onBufferOverflow = BufferOverflow.DROP_OLDEST,
    )

    val effects: SharedFlow<F> = effectFlow.asSharedFlow()

    open fun addHandlers(viewModelEventManager: HandlerRegistry<E>) = setupViewModelEvents(viewModelEventManager)

    open fun setupViewModelEvents(viewModelEventManager: HandlerRegistry<E>) = Unit

    protected fun sendEffect(effect: F) {
        effectFlow.tryEmit(effect)
    }

    /** Where [sendEvent] hands events: the view model that holds this handler. */
    var eventSink: ((E) -> Unit)? = null

    /** Sends [event] back into the view model, to its state and its handlers. */
    protected fun sendEvent(event: E) {
        eventSink?.invoke(event)
    }

    protected fun publishEvent(event: E) = sendEvent(event)
}
