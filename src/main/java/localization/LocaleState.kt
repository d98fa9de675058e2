package localization

import language.SupportedLanguage

/**
 * Which language the app's texts use: the default one (from the device and the app's
 * configuration) or one the user picked.
 */
sealed class LocaleState {

    object DefaultLocaleState : LocaleState()

    data class CustomLocaleState(val language: SupportedLanguage) : LocaleState()
}
