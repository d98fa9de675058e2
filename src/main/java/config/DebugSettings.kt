package config

import android.content.Context

/** The debug mode a tester can switch on in a release build. */
class DebugSettings(context: Context) {

    private val preferences = context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE)

    fun isDebugModeEnabled(): Boolean = preferences.getBoolean(KEY_DEBUG_MODE, false)

    private companion object {
        const val PREFERENCES_NAME = "debug_settings"
        const val KEY_DEBUG_MODE = "debug_mode"
    }
}
