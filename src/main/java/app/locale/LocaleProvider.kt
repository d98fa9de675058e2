package app.locale

import java.util.Locale
import language.LanguageCode
import localization.LocaleManager
import localization.LocaleState
import org.koin.core.context.GlobalContext

/**
 * The locale the app formats its texts, prices and numbers with: the language the user picked
 * (kept by localization.LocaleManager), otherwise the device's default locale.
 */
object LocaleProvider {

    /** The app's locale. */
    val locale: Locale
        @JvmName("locale") get() = customLocale() ?: Locale.getDefault()

    /** The device's own locale, used where a text is title-cased independently of the app language. */
    val titleCaseLocale: Locale
        get() = Locale.getDefault()

    fun getLocale(): Locale = locale

    fun current(): Locale = locale

    fun currentLocale(): Locale = locale

    /** The picked language's locale; null before the app's dependencies exist or while none is picked. */
    private fun customLocale(): Locale? {
        val localeState = GlobalContext.getOrNull()?.getOrNull<LocaleManager>()?.currentLocale()
        return (localeState as? LocaleState.CustomLocaleState)?.let { toLocale(it) }
    }

    private fun toLocale(localeState: LocaleState.CustomLocaleState): Locale =
        LanguageCode.tagOf(localeState.language).split('_').let { Locale(it[0], it[1]) }
}
