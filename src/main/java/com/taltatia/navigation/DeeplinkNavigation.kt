package com.taltatia.navigation

import android.app.Activity
import androidx.fragment.app.Fragment

/**
 * A deeplink route ([create]) and the targets a route can open: an activity, a fragment (shown
 * in the fragment host activity) or a handler that does the work itself.
 */
class DeeplinkNavigation private constructor(
    val route: NavigationGraph.Route,
    val external: Boolean,
) {

    interface Target

    class ActivityTarget(val activityClass: Class<out Activity>) : Target

    class FragmentTarget(val fragmentClass: Class<out Fragment>) : Target

    open class BaseDeeplinkHandler(
        private val mainAction: suspend (DeeplinkRequest) -> Unit,
    ) : Target {
        open suspend fun handle(request: DeeplinkRequest) {
            mainAction(request)
        }
    }

    companion object {
        fun create(deeplinkPattern: NavigationGraph.Route, external: Boolean = false): DeeplinkNavigation =
            DeeplinkNavigation(deeplinkPattern, external)
    }
}
