package com.taltatia.navigation

import android.content.Intent
import android.view.View
import usecase.UseCaseScope

/**
 * Opens screens by intent. [parent] is the navigator this one was created from (null for one of
 * its own); a navigator is only used once it is initialized, and released when its host goes away.
 */
abstract class BaseNavigator(private val parent: BaseNavigator?) {

    /** How the opened screen comes in: as the system does, or growing out of a shared view. */
    enum class Transition {
        Default,
        SharedElement,
    }

    private var initialized = false

    val isInitialized: Boolean
        get() = initialized

    protected fun setInitialized(initialized: Boolean) {
        this.initialized = initialized
    }

    abstract fun release()

    abstract fun getUseCaseScope(): UseCaseScope

    abstract fun openIntent(intent: Intent, sharedView: View?, transition: Transition)

    fun openIntent(intent: Intent) = openIntent(intent, null, Transition.Default)
}
