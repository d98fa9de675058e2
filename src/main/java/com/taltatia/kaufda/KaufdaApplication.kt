package com.taltatia.kaufda

import Hh.a
import Ih.d
import Lh.c
import android.annotation.SuppressLint
import android.app.Application
import androidx.lifecycle.ProcessLifecycleOwner
import com.taltatia.navigation.Navigator
import com.taltatia.navigation.PositionDto
import com.taltatia.network.NetworkModule
import config.Dependencies
import initialization.Initializer
import logging.Logger
import networking.NetworkRegistry
import scheduling.AppScheduler
import app.tracking7.TrackingModule

@SuppressLint("Registered")
open class KaufdaApplication : Application() {

    protected var appStartTime: Long = 0L
        private set

    protected open val dependencies: Dependencies? = null

    open fun initDependencies() {
        // Starts the dependency container with the application context
        Rh.a {
            d(this@KaufdaApplication)
            c()
        }
        // The configurator is a no-op here; subclasses can call setupNetwork with their own.
        setupNetwork { }
    }

    override fun onCreate() {
        super.onCreate()

        Logger.config(false, true)
        // Taken before initDependencies, so any time measured from it includes dependency and
        // network setup.
        appStartTime = System.currentTimeMillis()

        // Kept ahead of the AppScheduler start, so the scheduler only starts after dependency and
        // network setup have run.
        initDependencies()

        (a().j().d().g(AppScheduler::class, null, null) as AppScheduler).start()
    }

    protected fun setupNetwork(networkConfigurator: (NetworkModule) -> Unit) {
        val koin = a()
        val lifecycle = ProcessLifecycleOwner.get() as ProcessLifecycleOwner
        val module = Initializer(koin, lifecycle, dependencies)
        koin.l(module.menuItems)
        // first() throws if no NetworkModule is among the initializers, so startup fails there.
        // The same applies to TrackingModule below.
        val networkModule = module.initializers.filterIsInstance<NetworkModule>().first()
        (koin.j().d().g(NetworkRegistry::class, null, null) as NetworkRegistry).register(networkModule)
        // Runs after registration, so the configurator works on the instance already registered.
        networkConfigurator(networkModule)
        module.initializers.filterIsInstance<TrackingModule>().first().setupTracking()
        registerNavigationDestinations(module.navigationEntries)
    }

    private fun registerNavigationDestinations(navigationDestinations: List<PositionDto>) {
        val navigator = a().j().d().g(Navigator::class, null, null) as Navigator
        navigationDestinations.forEach { it.register(navigator) }
    }

}
