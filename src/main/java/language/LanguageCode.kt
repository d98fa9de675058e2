package language

/**
 * The locale tags of the [SupportedLanguage]s, language and country joined by an underscore.
 */
object LanguageCode {

    fun tagOf(language: SupportedLanguage): String = when (language) {
        SupportedLanguage.German -> "de_DE"
        SupportedLanguage.French -> "fr_FR"
    }
}
