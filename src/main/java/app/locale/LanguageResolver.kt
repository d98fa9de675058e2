/*
 * Returns the language to use: the app config's default while the locale manager reports the
 * default locale state, otherwise the language held by the custom state.
 */
package app.locale

import config.AppConfig
import language.SupportedLanguage
import localization.LocaleManager
import localization.LocaleState

class LanguageResolver(
    private val localeManager: LocaleManager,
    private val appConfig: AppConfig,
) {

    fun resolveLanguage(): SupportedLanguage = when (val localeState = localeManager.currentLocale()) {
        is LocaleState.DefaultLocaleState -> appConfig.defaultLanguage
        is LocaleState.CustomLocaleState -> localeState.language
    }
}
