package analytics

import consent.ConsentManager
import coremodule.ModuleProvider
import org.koin.android.ext.koin.androidContext
import org.koin.core.module.Module
import org.koin.dsl.module
import startup.AdsInitializer
import tracking.TrackingInitializer

/**
 * The tracking, consent and ads set-up that the splash screen starts once per process.
 */
class AnalyticsModule : ModuleProvider {

    private val _module = lazy { createModule() }
    override fun getModule(): Module =
        _module.value

    private fun createModule() = module {
        single { TrackingInitializer(androidContext()) }
        single { ConsentManager() }
        single { AdsInitializer() }
    }
}
