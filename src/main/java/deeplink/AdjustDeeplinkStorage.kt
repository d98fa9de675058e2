package deeplink

import android.content.SharedPreferences

/**
 * Keeps the deeplink that Adjust attributed to this install, so it can be opened on a later start.
 */
class AdjustDeeplinkStorage(
    private val preferences: SharedPreferences,
) {
    fun adjustDeeplink(): String? = preferences.getString(KEY_ADJUST_DEEPLINK, null)

    fun saveAdjustDeeplink(deeplink: String) {
        preferences.edit().putString(KEY_ADJUST_DEEPLINK, deeplink).apply()
    }

    private companion object {
        const val KEY_ADJUST_DEEPLINK = "adjust_deeplink"
    }
}
