package com.taltatia.navigation

import android.os.Bundle
import androidx.core.content.IntentCompat
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import kotlinx.coroutines.delay
import kotlinx.coroutines.withTimeoutOrNull

/**
 * The navigation node of one activity: the [LaunchParams] it was opened with, the
 * [NavigationController] that opens screens from it, and the fragment destination it still has to
 * show. A disabled node (the splash screen) takes no part in navigation; an invisible node (a
 * trampoline activity) stays on screen until the screen it opened has covered it.
 */
class NavigationNodeController(
    private val navigationGraph: NavigationGraph,
    private val appNavController: NavigationController,
) {

    private var activity: FragmentActivity? = null
    private var fragmentContainerId: Int = 0
    private var enabled = true
    private var visible = true
    private var continued = false

    private var initialParams: LaunchParams? = null
    private var currentParams: LaunchParams? = null
    private var nodeNavController: NavigationController? = null

    /**
     * Opens screens from this activity once it is attached; before that from the application.
     */
    val navController: NavigationController
        get() = nodeNavController ?: appNavController

    val launchParams: LaunchParams?
        get() = currentParams

    val currentNode: LaunchParams?
        get() = currentParams

    fun launchParams(): LaunchParams? = currentParams

    fun initialLaunchParams(): LaunchParams? = initialParams

    // Named apart from the launchParams getter, which has the same JVM signature
    @Suppress("UNCHECKED_CAST")
    @JvmName("requireLaunchParams")
    fun <T : LaunchParams> getLaunchParams(): T =
        requireNotNull(currentParams) { "${activity?.javaClass?.name} was opened without launch params" } as T

    fun setEnabled(enabled: Boolean) {
        this.enabled = enabled
    }

    fun setVisible(visible: Boolean) {
        this.visible = visible
    }

    /**
     * Binds the node to [activity]. Its launch params come from the intent: the params it was
     * started with or, for a route url, the params the graph maps the url to.
     */
    fun attach(activity: FragmentActivity, fragmentContainerId: Int) {
        this.activity = activity
        this.fragmentContainerId = fragmentContainerId
        nodeNavController = NavigationController(activity, navigationGraph)
        if (!enabled) return
        val intent = activity.intent
        val params = IntentCompat.getParcelableExtra(
            intent,
            NavigationController.EXTRA_LAUNCH_PARAMS,
            LaunchParams::class.java
        ) ?: intent.getStringExtra(NavigationController.EXTRA_URL)?.let { url ->
            val parsedUrl = NavigationController.parse(url)
            navigationGraph.find(parsedUrl)?.first?.mapper?.invoke(parsedUrl)
        }
        initialParams = params
        currentParams = params
    }

    /**
     * Shows the fragment destination the activity was started for in its fragment container.
     * Returns false when there is none, so the activity picks its own first screen.
     */
    fun continueNavigation(): Boolean {
        val activity = activity ?: return false
        if (!enabled || continued || fragmentContainerId == 0) return false
        val fragmentClass = activity.intent.getStringExtra(NavigationController.EXTRA_FRAGMENT_CLASS)
            ?: return false
        continued = true
        val fragmentManager = activity.supportFragmentManager
        // After a restart the fragment manager has restored the fragment already
        val restored = fragmentManager.findFragmentById(fragmentContainerId) ?: fragmentManager.findFragmentByTag(fragmentClass)
        val fragment = restored ?: fragmentManager.fragmentFactory.instantiate(activity.classLoader, fragmentClass)
        if (restored == null) fragment.arguments = Bundle(activity.intent.extras ?: Bundle())
        if (fragment is DialogFragment) {
            // A sheet is shown as a dialog over the host, which closes once the dialog is dismissed
            fragment.lifecycle.addObserver(LifecycleEventObserver { _, event ->
                if (event == Lifecycle.Event.ON_DESTROY && activity.lifecycle.currentState.isAtLeast(Lifecycle.State.CREATED)) activity.finish()
            })
            if (restored == null) fragment.show(fragmentManager, fragmentClass)
        } else if (restored == null) {
            fragmentManager.beginTransaction()
                .replace(fragmentContainerId, fragment)
                .commit()
        }
        return true
    }

    /**
     * The params have been handled; later reads get none.
     */
    fun clear() {
        currentParams = null
        activity?.intent?.run {
            removeExtra(NavigationController.EXTRA_LAUNCH_PARAMS)
            removeExtra(NavigationController.EXTRA_URL)
        }
    }

    /**
     * An invisible node that is still in front waits for the screen it opened to cover it.
     */
    fun shouldWaitBeforeFinish(): Boolean =
        !visible && activity?.lifecycle?.currentState?.isAtLeast(Lifecycle.State.STARTED) == true

    suspend fun awaitBeforeFinish() {
        withTimeoutOrNull(FINISH_WAIT_MILLIS) {
            while (shouldWaitBeforeFinish()) {
                delay(FRAME_MILLIS)
            }
        }
    }

    private companion object {
        const val FINISH_WAIT_MILLIS = 1_000L
        const val FRAME_MILLIS = 16L
    }
}
