package preferences

import app.preferences2.LaunchCountIncrementer
import app.preferences2.LaunchCountProvider
import app.preferences2.OrientationModeProvider
import app.preferences2.OrientationModeWriter
import coremodule.ModuleProvider
import org.koin.core.module.Module
import org.koin.dsl.module

/**
 * The readers and writers of the stored launch count and viewer orientation; all of them work on
 * the one PreferencesSettings of the SettingsModule.
 */
class PreferencesModule : ModuleProvider {

    private val _module = lazy { createModule() }
    override fun getModule(): Module =
        _module.value

    private fun createModule() = module {
        factory { LaunchCountProvider(get()) }
        factory { LaunchCountIncrementer(get()) }
        factory { OrientationModeProvider(get()) }
        factory { OrientationModeWriter(get()) }
    }
}
