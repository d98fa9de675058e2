package app.settings

import android.content.Context

/**
 * The signed-in account of this installation, kept in the "user_settings" preferences.
 */
class UserSettings(context: Context) {

    private val preferences = context.getSharedPreferences("user_settings", Context.MODE_PRIVATE)

    var accountId: String?
        get() = preferences.getString(KEY_ACCOUNT_ID, null)
        set(value) = preferences.edit().putString(KEY_ACCOUNT_ID, value).apply()

    private companion object {
        const val KEY_ACCOUNT_ID = "account_id"
    }
}
