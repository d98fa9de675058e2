/*
 * Read-only access to the launch count, read from PreferencesSettings on every access and never
 * cached.
 */
package app.preferences2

import com.taltatia.settings.PreferencesSettings

class LaunchCountProvider(
    private val preferencesSettings: PreferencesSettings
) {

    val launchCount: Int
        get() = preferencesSettings.launchCount
}
