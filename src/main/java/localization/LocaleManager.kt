/*
 * Persists the user's language pick under one key in a private preferences file. currentLocale
 * maps the stored enum name back to a SupportedLanguage, and setLocaleState writes or removes that
 * name.
 */
package localization

import android.content.Context
import android.content.SharedPreferences
import language.SupportedLanguage

/**
 * Keeps the [LocaleState] on the device; app.locale.LocaleProvider reads it, so the app's
 * formatting follows the language the user picked.
 */
class LocaleManager(context: Context) {

    private val preferences: SharedPreferences =
        context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE)

    fun currentLocale(): LocaleState {
        val stored = preferences.getString(KEY_LANGUAGE, null)
        // Matching by enum name means that a missing key, or a name no longer among the entries,
        // reads as the default state.
        val language = SupportedLanguage.entries.firstOrNull { it.name == stored }
        return if (language == null) LocaleState.DefaultLocaleState else LocaleState.CustomLocaleState(language)
    }

    fun setLocaleState(localeState: LocaleState) {
        // Removing the key rather than storing a marker is what makes currentLocale report the
        // default.
        preferences.edit().apply {
            when (localeState) {
                is LocaleState.DefaultLocaleState -> remove(KEY_LANGUAGE)
                is LocaleState.CustomLocaleState -> putString(KEY_LANGUAGE, localeState.language.name)
            }
        }.apply()
    }

    private companion object {
        const val PREFERENCES_NAME = "locale_settings"
        const val KEY_LANGUAGE = "custom_language"
    }
}
