package neighbourhood

import android.content.SharedPreferences

/**
 * Where the app's configuration is kept on the device.
 */
class ConfigSettings(private val preferences: SharedPreferences)
