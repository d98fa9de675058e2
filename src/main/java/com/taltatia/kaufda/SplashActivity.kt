/*
 * Starts the app's background initializers, waits a bounded time for the AbTestManager to
 * initialize, and routes the user once the activity is resumed. Unless continueNavigation() takes
 * over, routing goes to the tour when onboarding is required. Otherwise it goes to the home screen
 * for an ACTION_MAIN intent, or to the class named in the intent extras. A companion flag records
 * for the whole process that navigation has run. Two instance flags track whether the activity
 * stopped before navigation began.
 */
package com.taltatia.kaufda

import abtesting.AbTestManager
import android.annotation.SuppressLint
import android.content.Intent
import android.os.Bundle
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import com.taltatia.feature.common.activity.BaseActivity
import com.taltatia.kaufda.navigation.homev2.HomeActivity
import com.taltatia.kaufda.onboarding.TourActivity
import consent.ConsentManager
import kotlinx.coroutines.launch
import kotlinx.coroutines.withTimeoutOrNull
import logging.Logger
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import places.key.PlacesConfigurationInitializer
import screen.ScreenScope
import screen.ScreenScopeOwner
import settings.AppSettings
import splash.Defaults
import startup.AdsInitializer
import startup.BenchmarkRunner
import tasks.StartupTask
import tracking.TrackingInitializer

/**
 * Entry activity that runs the startup chain and then forwards to the onboarding, the home screen or the
 * activity requested by the launching intent.
 */
@SuppressLint("CustomSplashScreen")
class SplashActivity : BaseActivity(), ScreenScopeOwner, KoinComponent {
    private val startupTask: StartupTask by inject()
    private val appSettings: AppSettings by inject()

    /**
     * Awaited in the splash chain; its initialization decides when navigation may begin, up to the
     * timeout.
     */
    private val startupState: AbTestManager by inject()
    /**
     * Started only once navigation begins, after the wait in the splash chain has ended.
     */
    private val startupMonitor: PlacesConfigurationInitializer by inject()
    private val consentManager: ConsentManager by inject()
    private val adsInitializer: AdsInitializer by inject()
    private val trackingInitializer: TrackingInitializer by inject()
    private val benchmarkRunner: BenchmarkRunner by inject()

    /**
     * Assigned once in init, so it exists before any lifecycle callback and is what getSplashScope
     * returns.
     */
    private val splashScope: ScreenScope

    /**
     * Set by startNavigation; onStop reads it to tell a stop before routing from one after.
     */
    private var navigationStarted = false
    /**
     * True when the activity stopped before navigation began; onStart clears it, and while it is
     * set startNavigation does not route.
     */
    private var stoppedEarly = false

    /**
     * Resolved once on first use, in order of priority: the canonical name of a Class extra, then
     * a class-name string extra, then HomeActivity. A local or anonymous class has no canonical
     * name, so the value can be null, and forwardToDeeplink then keeps the copied intent's target.
     */
    private val forwardingClassName: String? by lazy {
        val forwardingClass = getIntent().getSerializableExtra("EXTRA_FORWARDING_ACTIVITY_CLASS") as? Class<*>
        if (forwardingClass != null) {
            forwardingClass.canonicalName
        } else {
            getIntent().getStringExtra("extraForwardingActivityClassname")
                ?: HomeActivity::class.java.canonicalName
        }
    }

    override fun getSplashScope(): ScreenScope = splashScope

    init {
        splashScope = createSplashScope("splash_screen")
    }

    companion object {
        /**
         * Kept in the companion, so every instance in the process shares it, and it stays set
         * after this activity finishes.
         */
        private var loaded = false

        /**
         * Returns whether the app was loaded.
         *
         * @return true if the app is loaded, false else.
         */
        fun isLoaded() = loaded

        fun setLoaded() {
            loaded = true
        }

        fun setNotLoaded() {
            loaded = false
        }
    }

    private fun checkBenchmarkMode() {
        if (intent.getBooleanExtra("EXTRA_BENCHMARK_MODE", /* defaultValue = */ false)) {
            benchmarkRunner.run()
        }
    }

    /**
     * Starts the [TourActivity] and closes this activity.
     */
    private fun navigateToOnboarding() {
        val intent = Intent(this, TourActivity::class.java)
        startActivity(intent)
        finish()
    }

    /**
     * Runs each time the lifecycle reaches RESUMED after the splash chain ends. It sets the
     * navigation and loaded flags before routing, so both are set even when stoppedEarly or
     * continueNavigation() stops the route; when continueNavigation() returns true, none of the
     * three routes is taken.
     */
    private fun startNavigation() {
        Logger.debug("Starting app with extras " + getIntent().extras)
        startupMonitor.start()
        navigationStarted = true
        loaded = true

        checkBenchmarkMode()

        if (!stoppedEarly) {
            if (!continueNavigation()) {
                if (isOnboardingNeeded()) {
                    Logger.debug("Going to onboarding")
                    navigateToOnboarding()
                } else if (Intent.ACTION_MAIN == getIntent().action) {
                    Logger.debug("Going to home")
                    navigateToHome()
                } else {
                    Logger.debug("Going to deeplink: $forwardingClassName")
                    forwardToDeeplink()
                }
            }
        }
    }

    /**
     * Forwards the intent to the given activity class.
     */
    @SuppressLint("WrongConstant")
    private fun forwardToDeeplink() {
        val originalIntent = intent
        val intent = Intent(originalIntent).apply {
            forwardingClassName?.let {
                setClassName(this@SplashActivity, it)
            }
            if (originalIntent.extras != null) {
                putExtras(originalIntent.extras!!)
            }
            // Masking with the inverted flag removes only the no-animation bit and keeps every
            // other flag copied from the launching intent.
            flags = flags and Intent.FLAG_ACTIVITY_NO_ANIMATION.inv()
        }
        startActivity(intent)
        finish()
    }

    private fun startSplashChain() {
        startupTask.start()
        adsInitializer.initialize()
        trackingInitializer.initialize()
        consentManager.initialize()

        // The setup calls above are only fired; this coroutine waits solely for the AbTestManager
        // before handing over to navigation.
        lifecycleScope.launch {
            try {
                // waits for at most 3 seconds, then navigation continues regardless
                withTimeoutOrNull(3_000L) {
                    startupState.awaitInitialization()
                }
            } catch (t: Throwable) {
                Logger.error(t, "Splash chain for tracking and location encountered an error!")
            } finally {
                // Suspends until RESUMED and reruns the block on every resume, so routing only
                // happens while the screen is in front.
                repeatOnLifecycle(Lifecycle.State.RESUMED) {
                    startNavigation()
                }
            }
        }
    }

    /**
     * Checks, if the onboarding needs to be shown.
     */
    private fun isOnboardingNeeded(): Boolean {
        return appSettings.onboarding().isRequired()
    }

    /**
     * Starts the [HomeActivity] and closes this activity.
     */
    private fun navigateToHome() {
        startActivity(Intent(this, HomeActivity::class.java))
        finish()
    }

    override fun configureNavigationNode() {
        // Turns off the navigation node controller for this entry screen.
        navigationNodeController.setEnabled(false)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Called before super.onCreate, so its setup is in place before the base activity
        // initializes.
        Defaults.onCreate(this)
        super.onCreate(savedInstanceState)
        Logger.debug("onCreate")

        // Without this extra no layout is set, and the activity shows no content view of its own.
        if (getIntent().getBooleanExtra("EXTRA_SHOW_INDICATOR", false)) {
            setContentView(R.layout.activity_splash)
        }
        startSplashChain()
    }

    override fun onStart() {
        super.onStart()
        stoppedEarly = false
    }

    override fun onStop() {
        // Only a stop that happens before startNavigation has run counts as early.
        if (!navigationStarted) {
            stoppedEarly = true
        }
        super.onStop()
    }
}
