package app.locale

import java.util.Locale
import language.LanguageCode
import localization.LocaleState

/**
 * The locale the app formats its texts, prices and numbers with: the language the user picked
 * (set through localization.LocaleManager), otherwise the device's default locale.
 */
object LocaleProvider {

    @Volatile
    private var customLocale: Locale? = null

    /** The app's locale. */
    val locale: Locale
        @JvmName("locale") get() = customLocale ?: Locale.getDefault()

    /** The device's own locale, used where a text is title-cased independently of the app language. */
    val titleCaseLocale: Locale
        get() = Locale.getDefault()

    fun getLocale(): Locale = locale

    fun current(): Locale = locale

    fun currentLocale(): Locale = locale

    fun setLocaleState(localeState: LocaleState) {
        customLocale = when (localeState) {
            is LocaleState.DefaultLocaleState -> null
            is LocaleState.CustomLocaleState -> LanguageCode.tagOf(localeState.language).split('_').let { Locale(it[0], it[1]) }
        }
    }
}
