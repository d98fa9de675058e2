/*
 * Stores a chosen language as a custom locale state in the locale manager, where LanguageResolver
 * reads it back.
 */
package app.locale

import language.SupportedLanguage
import localization.LocaleManager
import localization.LocaleState

class LanguageSetter(private val localeManager: LocaleManager) {

    fun setLanguage(supportedLanguage: SupportedLanguage) {
        localeManager.setLocaleState(LocaleState.CustomLocaleState(supportedLanguage))
    }
}
