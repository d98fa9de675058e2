/*
 * Reads and writes strings in one app-private SharedPreferences file.
 */
package prefs

import android.content.Context

/** One named SharedPreferences file of string values. */
class SharedPreferencesStore(context: Context, name: String) {

    private val preferences = context.getSharedPreferences(name, Context.MODE_PRIVATE)

    fun getString(key: String): String? = preferences.getString(key, null)

    fun putString(key: String, value: String) {
        // apply writes to disk in the background, while reads see the new value at once.
        preferences.edit().putString(key, value).apply()
    }
}
