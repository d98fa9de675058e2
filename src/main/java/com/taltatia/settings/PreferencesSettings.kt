/*
 * Keeps small app settings and counters in SharedPreferences. Each getter reads one key and falls
 * back to a default when the key was never written. Each setter writes through edit().apply(),
 * which updates the in-memory values at once and saves them to disk in the background. The
 * notification banner is tracked with two keys, a count and a session id, which are written
 * together.
 */
package com.taltatia.settings

import android.content.SharedPreferences

/**
 * The app's small stored settings and counters, read from and written to [preferences].
 */
class PreferencesSettings(private val preferences: SharedPreferences) {

    /** How often each keyed prompt (e.g. an app update state) has been shown. */
    val showCounter = ShowCounter()

    /**
     * Reads 0 until a version code has been stored.
     */
    var appVersionCode: Int
        get() = preferences.getInt(KEY_APP_VERSION_CODE, 0)
        set(value) = preferences.edit().putInt(KEY_APP_VERSION_CODE, value).apply()

    /**
     * Starts at 0. Increasing it is a read followed by a separate write.
     */
    var launchCount: Int
        get() = preferences.getInt(KEY_LAUNCH_COUNT, 0)
        set(value) = preferences.edit().putInt(KEY_LAUNCH_COUNT, value).apply()

    var isVerticalMode: Boolean
        get() = preferences.getBoolean(KEY_VERTICAL_MODE, false)
        set(value) = preferences.edit().putBoolean(KEY_VERTICAL_MODE, value).apply()

    var notificationHintShown: Boolean
        get() = preferences.getBoolean(KEY_NOTIFICATION_HINT_SHOWN, false)
        set(value) = preferences.edit().putBoolean(KEY_NOTIFICATION_HINT_SHOWN, value).apply()

    var isAllowNotificationHintShown: Boolean
        get() = preferences.getBoolean(KEY_ALLOW_NOTIFICATION_HINT_SHOWN, false)
        set(value) = preferences.edit().putBoolean(KEY_ALLOW_NOTIFICATION_HINT_SHOWN, value).apply()

    var isDenyNotificationHintShown: Boolean
        get() = preferences.getBoolean(KEY_DENY_NOTIFICATION_HINT_SHOWN, false)
        set(value) = preferences.edit().putBoolean(KEY_DENY_NOTIFICATION_HINT_SHOWN, value).apply()

    /**
     * Kept under the search intro key. Renaming that string would reset the count to 0.
     */
    fun getIntroShownCount(): Int = preferences.getInt(KEY_INTRO_SHOWN_COUNT, 0)

    fun setIntroShownCount(count: Int) {
        preferences.edit().putInt(KEY_INTRO_SHOWN_COUNT, count).apply()
    }

    fun getPriceFilterIntroShownCount(): Int = preferences.getInt(KEY_PRICE_FILTER_INTRO_SHOWN_COUNT, 0)

    fun setPriceFilterIntroShownCount(count: Int) {
        preferences.edit().putInt(KEY_PRICE_FILTER_INTRO_SHOWN_COUNT, count).apply()
    }

    /**
     * Defaults to true, unlike the other flags, so the banner shows until it is hidden explicitly.
     */
    fun isSimilarAroundBannerVisible(): Boolean = preferences.getBoolean(KEY_SIMILAR_AROUND_BANNER_VISIBLE, true)

    fun setSimilarAroundBannerVisible(visible: Boolean) {
        preferences.edit().putBoolean(KEY_SIMILAR_AROUND_BANNER_VISIBLE, visible).apply()
    }

    fun notificationBannerIgnoredCount(): Int = preferences.getInt(KEY_NOTIFICATION_BANNER_IGNORED_COUNT, 0)

    /** The app session in which the notification banner was last ignored, or null. */
    fun notificationBannerIgnoredSessionId(): Int? =
        if (preferences.contains(KEY_NOTIFICATION_BANNER_IGNORED_SESSION)) {
            preferences.getInt(KEY_NOTIFICATION_BANNER_IGNORED_SESSION, 0)
        } else {
            null
        }

    /** The user ignored the notification banner in the app session [sessionId] once more. */
    fun setNotificationBannerIgnored(sessionId: Int) {
        // Both keys go into one editor, so they are applied together. The count builds on the
        // current value, for example 2 becomes 3.
        preferences.edit()
            .putInt(KEY_NOTIFICATION_BANNER_IGNORED_COUNT, notificationBannerIgnoredCount() + 1)
            .putInt(KEY_NOTIFICATION_BANNER_IGNORED_SESSION, sessionId)
            .apply()
    }

    /**
     * As an inner class it uses the outer preferences. Every key gets a prefix, so
     * getCount("update") reads "show_count_update".
     */
    inner class ShowCounter {
        fun getCount(key: String): Int = preferences.getInt(KEY_SHOW_COUNT_PREFIX + key, 0)

        fun setCount(key: String, count: Int) {
            preferences.edit().putInt(KEY_SHOW_COUNT_PREFIX + key, count).apply()
        }
    }

    /**
     * Changing any of these strings leaves the old data behind, and reads fall back to their
     * defaults.
     */
    private companion object {
        const val KEY_APP_VERSION_CODE = "app_version_code"
        const val KEY_LAUNCH_COUNT = "launch_count"
        const val KEY_VERTICAL_MODE = "vertical_mode"
        const val KEY_NOTIFICATION_HINT_SHOWN = "notification_hint_shown"
        const val KEY_ALLOW_NOTIFICATION_HINT_SHOWN = "allow_notification_hint_shown"
        const val KEY_DENY_NOTIFICATION_HINT_SHOWN = "deny_notification_hint_shown"
        const val KEY_INTRO_SHOWN_COUNT = "search_intro_shown_count"
        const val KEY_PRICE_FILTER_INTRO_SHOWN_COUNT = "price_filter_intro_shown_count"
        const val KEY_SIMILAR_AROUND_BANNER_VISIBLE = "similar_around_banner_visible"
        const val KEY_NOTIFICATION_BANNER_IGNORED_COUNT = "notification_banner_ignored_count"
        const val KEY_NOTIFICATION_BANNER_IGNORED_SESSION = "notification_banner_ignored_session"
        const val KEY_SHOW_COUNT_PREFIX = "show_count_"
    }
}
