/*
 * A base for activities that ties each one to a navigation node controller injected through Koin.
 * The base context is wrapped before it is attached. onCreate installs the Koin fragment factory,
 * lets subclasses configure the node, and then attaches the controller with the fragment container
 * id, so configuration always comes before attachment. Finishing can be held back until the
 * controller allows it, and then the pop transition passed in the intent is applied.
 */
package com.taltatia.feature.common.activity

import activityutils.applyWindowDefaults
import activityutils.overrideTransition
import android.content.Context
import android.os.Bundle
import android.view.KeyEvent
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope
import appcontext.BaseContextWrapper
import baseresources.ResIds
import com.taltatia.navigation.LaunchParams
import com.taltatia.navigation.NavigationController
import com.taltatia.navigation.NavigationNodeController
import com.taltatia.navigation.ParsedURL as ParsedUrl
import com.google.android.material.appbar.MaterialToolbar
import kotlinx.coroutines.launch
import org.koin.androidx.fragment.android.setupKoinFragmentFactory
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import screen.ScreenData

abstract class BaseActivity : AppCompatActivity(), KoinComponent {

    protected var screen: ScreenData? = null
    /**
     * Stays 0 unless a subclass overrides getFragmentContainerId, and it is the id that attach
     * receives by default.
     */
    private var fragmentContainerId: Int = 0
    protected open val navigationNodeController: NavigationNodeController by inject()

    protected fun <T : LaunchParams> getLaunchParams(): T =
        navigationNodeController.getLaunchParams()

    /**
     * Keeps the context before wrapping. It is set in attachBaseContext, which runs before
     * onCreate, so reading it before attachment throws UninitializedPropertyAccessException.
     */
    internal lateinit var originalContext: Context

    override fun attachBaseContext(newBase: Context) {
        originalContext = newBase

        val result = BaseContextWrapper
            .getInstance(newBase)
            .wrap(newBase)

        super.attachBaseContext(result)
    }

    open fun shouldHandleNewDestination(parsedURL: ParsedUrl): Boolean {
        return false
    }

    open fun shouldHandleNewDestination(launchParams: LaunchParams): Boolean {
        return false
    }

    protected open fun configureNavigationNode() = Unit

    protected fun continueNavigation(): Boolean {
        return navigationNodeController.continueNavigation()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setupKoinFragmentFactory()
        // Runs before attach, so whatever a subclass configures on the node is in place when the
        // controller attaches.
        configureNavigationNode()
        navigationNodeController.attach(this, getFragmentContainerId())
    }

    /**
     * Handles a new navigation destination; the default implementation does nothing.
     */
    open fun onNewDestination(parsedURL: ParsedUrl, launchParams: LaunchParams?) = Unit

    protected open fun getFragmentContainerId(): Int = fragmentContainerId

    // region finish

    internal val navNode get() = navigationNodeController

    protected val navController: NavigationController
        get() = navigationNodeController.navController

    override fun finish() {
        if (navigationNodeController.shouldWaitBeforeFinish()) {
            // The deferred finish runs in lifecycleScope. If the lifecycle is destroyed while
            // awaitBeforeFinish is still suspended, the coroutine is cancelled and finalFinish
            // never runs.
            lifecycleScope.launch {
                navigationNodeController.awaitBeforeFinish()
                finalFinish()
            }
        } else
            finalFinish()
    }

    private fun finalFinish() {
        // Missing extras read as 0. The transition is overridden only when both ids are non-zero,
        // so an intent with only a popEnter id keeps the default animation.
        val enterResAnim = intent.getIntExtra("navController_transition_popEnter", 0)
        val exitResAnim = intent.getIntExtra("navController_transition_popExit", 0)
        super.finish()
        if (enterResAnim != 0 && exitResAnim != 0)
            overrideTransition(enterResAnim, exitResAnim)
    }

    /**
     * Sends back as a key-down and key-up through normal key dispatch, so the activity and its
     * fragments see it like a hardware back press.
     */
    fun fragmentBack() {
        dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK))
        dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK))
    }

    // endregion

    protected fun initToolBar(): MaterialToolbar =
        findViewById<MaterialToolbar>(ResIds.toolbar)!!.also { setSupportActionBar(it) }

    override fun onStart() {
        super.onStart()
        // The window defaults are applied again on every start, and the safe call skips this when
        // the activity has no window.
        window?.applyWindowDefaults()
    }
}
