/*
 * Base for lifecycle-observing UI components that receive state and dispatch events. The
 * dispatcher, view kit and activity are lateinit. They must be supplied through setInternals
 * before dispatch or the protected accessors are used, or an exception is thrown. onStart and
 * handleState do nothing here.
 */
package app.ui

import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.DefaultLifecycleObserver

abstract class BaseComponent<E, S, VK : Any> : DefaultLifecycleObserver {

    lateinit var _eventDispatcher: EventDispatcher<E>

    lateinit var _viewKit: VK

    lateinit var _activity: AppCompatActivity

    private var active = true

    private val requireEventDispatcher: EventDispatcher<E>
        get() = _eventDispatcher

    protected val requireActivity: AppCompatActivity
        get() = _activity

    protected val requireViewKit: VK
        get() = _viewKit

    open fun onStart() {

    }

    open fun deactivate() {
        active = false
    }

    protected fun dispatch(event: E) {
        requireEventDispatcher.dispatch(event)
    }

    open suspend fun handleState(state: S) {

    }

    /**
     * A null argument leaves that field's current value in place, so fields can be set in separate
     * calls.
     */
    fun setInternals(eventDispatcher: EventDispatcher<E>?, viewKit: VK?, activity: AppCompatActivity?) {
        eventDispatcher?.let { _eventDispatcher = it }
        viewKit?.let { _viewKit = it }
        activity?.let { _activity = it }
    }
}
