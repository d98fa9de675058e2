package app.ui

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.merge
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.CoroutineStart

/**
 * A screen's view model made of parts ([delegates]): every action [A] goes to every part, the
 * parts answer with results [S], and [stateProcessors] folds those results, one after the other on
 * [processorDispatcher], into the screen state [V] published on [state].
 */
abstract class BaseDelegateViewModel<A, S, V>(
    private val delegates: List<BaseViewModel<A, S>>,
    initialState: V,
    private val stateProcessors: StateProcessor<S, V>,
    private val processorDispatcher: CoroutineDispatcher,
) : ViewModel() {

    private val mutableState = MutableStateFlow(initialState)

    val state: StateFlow<V> = mutableState.asStateFlow()

    init {
        delegates.forEach { it.scope = viewModelScope }
        // Subscribed at once, so no result of an event handed on right after construction is lost
        viewModelScope.launch(start = CoroutineStart.UNDISPATCHED) {
            delegates.map { it.results }
                .merge()
                .map { withContext(processorDispatcher) { stateProcessors.process(it) } }
                .collect { mutableState.value = it }
        }
    }

    /** Hands [action] to every part. */
    fun onEvent(action: A) {
        delegates.forEach { delegate ->
            viewModelScope.launch { delegate.process(action) }
        }
    }

    protected fun emitAction(action: A) = onEvent(action)
}
