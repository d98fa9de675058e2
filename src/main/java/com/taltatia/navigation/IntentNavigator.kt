/*
 * Navigator that opens every intent from the application context and returns the use case scope it
 * was given. The shared view and transition are ignored, and release does nothing.
 */
package com.taltatia.navigation

import usecase.UseCaseScope
import android.content.Context
import android.content.Intent
import android.view.View

class IntentNavigator(
    private val applicationContext: Context,
    private val useCaseScope: UseCaseScope,
) : BaseNavigator(null) {

    private val active = true

    init {
        setInitialized(false)
    }

    override fun release() {}

    override fun getUseCaseScope(): UseCaseScope = useCaseScope

    override fun openIntent(intent: Intent, sharedView: View?, transition: Transition) {
        // The intent is started as given; sharedView and transition play no part.
        applicationContext.startActivity(intent)
    }
}
