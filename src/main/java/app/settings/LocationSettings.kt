package app.settings

import android.content.SharedPreferences

/**
 * The stored location and Places choices: which Google Places key the app configured Places with
 * last.
 */
class LocationSettings(private val preferences: SharedPreferences) {

    /** Whether Places was last configured with the app's own key; null while it never was. */
    fun getAppPlacesKeyEnabled(): Boolean? =
        if (preferences.contains(KEY_APP_PLACES_KEY_ENABLED)) {
            preferences.getBoolean(KEY_APP_PLACES_KEY_ENABLED, false)
        } else {
            null
        }

    fun setAppPlacesKeyEnabled(enabled: Boolean) {
        preferences.edit().putBoolean(KEY_APP_PLACES_KEY_ENABLED, enabled).apply()
    }

    private companion object {
        const val KEY_APP_PLACES_KEY_ENABLED = "app_places_key_enabled"
    }
}
