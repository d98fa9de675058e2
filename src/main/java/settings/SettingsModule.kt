package settings

import app.locale.LanguageSetter
import app.locale.LocaleHolder
import app.settings.DisableSettingsUseCase
import coremodule.ModuleProvider
import localization.LocaleManager
import org.koin.android.ext.koin.androidContext
import org.koin.core.module.Module
import org.koin.dsl.module

/**
 * The settings the app keeps on the device, one instance for the whole process.
 */
class SettingsModule : ModuleProvider {

    private val _module = lazy { createModule() }
    override fun getModule(): Module =
        _module.value

    private fun createModule() = module {
        single { AppSettings(androidContext()) }
        // The stored counters and flags are the AppSettings' own, so both read the same preferences
        single { get<AppSettings>().preferencesSettings() }
        single { LocaleManager(androidContext()) }
        factory { LanguageSetter(get()) }
        factory { LocaleHolder(get()) }
        factory { DisableSettingsUseCase(get()) }
    }
}
