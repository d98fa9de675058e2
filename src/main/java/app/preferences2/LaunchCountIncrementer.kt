/*
 * Adds one to the launch count stored in PreferencesSettings by reading it and then writing the
 * new value separately.
 */
package app.preferences2

import com.taltatia.settings.PreferencesSettings

class LaunchCountIncrementer(
    private val preferencesSettings: PreferencesSettings
) {

    fun incrementLaunchCount() {
        val newLaunchCount = preferencesSettings.launchCount + 1
        preferencesSettings.launchCount = newLaunchCount
    }
}
