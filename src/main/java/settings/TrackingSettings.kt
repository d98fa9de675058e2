package settings

import android.content.SharedPreferences

/**
 * What tracking keeps between starts: whether the user allows it and when the app was last in use
 * (a session ends after a pause longer than the session timeout).
 */
class TrackingSettings(private val preferences: SharedPreferences) {

    fun isTrackingEnabled(): Boolean = preferences.getBoolean(KEY_TRACKING_ENABLED, true)

    fun lastActiveAt(): Long = preferences.getLong(KEY_LAST_ACTIVE_AT, 0L)

    fun setLastActiveAt(time: Long) {
        preferences.edit().putLong(KEY_LAST_ACTIVE_AT, time).apply()
    }

    fun lastAppStartAt(): Long = preferences.getLong(KEY_LAST_APP_START_AT, 0L)

    fun setLastAppStartAt(time: Long) {
        preferences.edit().putLong(KEY_LAST_APP_START_AT, time).apply()
    }

    private companion object {
        const val KEY_TRACKING_ENABLED = "tracking_enabled"
        const val KEY_LAST_ACTIVE_AT = "tracking_last_active_at"
        const val KEY_LAST_APP_START_AT = "tracking_last_app_start_at"
    }
}
