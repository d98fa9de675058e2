/*
 * Runs the process start-up: it sets up logging, records the start time, starts the Koin container
 * and then starts the AppScheduler taken from it. setupNetwork builds an Initializer from the
 * container, the process lifecycle owner and the optional dependencies. It loads that
 * Initializer's modules, registers and configures its NetworkModule, starts tracking, registers
 * the tracking activity callbacks and adds the navigation routes. Subclasses can override
 * initDependencies, but onCreate resolves AppScheduler from the container right after it.
 */
package com.taltatia.kaufda

import android.annotation.SuppressLint
import android.app.Application
import androidx.lifecycle.ProcessLifecycleOwner
import androidx.work.Configuration
import com.taltatia.navigation.NavigationGraph as Navigator
import com.taltatia.navigation.NavigationRoutes
import com.taltatia.network.NetworkModule
import dispatcher.DispatcherSettings as Dependencies
import app.startup.AppInitializer as Initializer
import logging.Logger
import networking.NetworkRegistry
import scheduling.AppScheduler
import app.tracking7.TrackingModule
import app.tracking4.TrackingActivityCallbacks
import org.koin.android.ext.android.getKoin
import org.koin.android.ext.koin.androidContext
import org.koin.androidx.fragment.koin.fragmentFactory
import org.koin.core.context.startKoin

@SuppressLint("Registered")
open class KaufdaApplication : Application(), Configuration.Provider {

    protected var appStartTime: Long = 0L
        private set

    /**
     * Null by default; subclasses override it to pass settings into the Initializer.
     */
    protected open val dependencies: Dependencies? = null

    // WorkManager (the shopping list workers that AppScheduler starts) initialises on first use
    // where no start-up provider has initialised it
    override fun getWorkManagerConfiguration(): Configuration = Configuration.Builder().build()

    open fun initDependencies() {
        // Starts the dependency container with the application context
        startKoin {
            androidContext(this@KaufdaApplication)
            fragmentFactory()
        }
        // An empty configurator leaves the NetworkModule as the Initializer set it up.
        setupNetwork { }
    }

    override fun onCreate() {
        super.onCreate()

        Logger.config(false, true)
        // Taken before the container starts, so it marks process start rather than the moment
        // dependencies are ready.
        appStartTime = System.currentTimeMillis()

        initDependencies()

        // Must follow initDependencies, because the scheduler is resolved from the container that
        // it starts.
        getKoin().get<AppScheduler>().start()
    }

    protected fun setupNetwork(networkConfigurator: (NetworkModule) -> Unit) {
        val koin = getKoin()
        val lifecycle = ProcessLifecycleOwner.get()
        val module = Initializer(koin, lifecycle, dependencies)
        // Eager creation builds the createdAtStart singletons now, before the lookups below.
        koin.loadModules(module.getMenuItems(), createEagerInstances = true)
        // first() throws NoSuchElementException if no initializer is a NetworkModule; the
        // TrackingModule lookup below behaves the same way.
        val networkModule = module.initializers.filterIsInstance<NetworkModule>().first()
        koin.get<NetworkRegistry>().register(networkModule)
        networkConfigurator(networkModule)
        module.initializers.filterIsInstance<TrackingModule>().first().initializeTracking()
        registerActivityLifecycleCallbacks(koin.get<TrackingActivityCallbacks>())
        registerNavigationDestinations(module.getNavigationEntries())
    }

    private fun registerNavigationDestinations(navigationDestinations: List<NavigationRoutes>) {
        val navigator = getKoin().get<Navigator>()
        navigationDestinations.forEach { it.registerRoutes(navigator) }
    }

}
