package theme.config

import android.content.Context
import android.content.SharedPreferences
import androidx.appcompat.app.AppCompatDelegate
import settings.ThemeKeyMapper
import settings.ThemeSetting

/**
 * Keeps the chosen [ThemeSetting] on the device and puts the app in its night mode; the stored
 * choice is applied when the store is created at start.
 */
class ThemePreferenceStore(context: Context) {

    private val preferences: SharedPreferences =
        context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE)

    init {
        AppCompatDelegate.setDefaultNightMode(theme().nightMode)
    }

    fun theme(): ThemeSetting = ThemeKeyMapper.fromKey(preferences.getString(KEY_THEME, null))

    fun setTheme(theme: ThemeSetting) {
        preferences.edit().putString(KEY_THEME, ThemeKeyMapper.map(theme)).apply()
        AppCompatDelegate.setDefaultNightMode(theme.nightMode)
    }

    private companion object {
        const val PREFERENCES_NAME = "theme_settings"
        const val KEY_THEME = "app_theme"
    }
}
