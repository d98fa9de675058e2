/*
 * Turns the stored vertical-mode flag into an Orientation on every read: true gives Vertical,
 * false gives Horizontal.
 */
package app.preferences2

import app.orientation.Orientation
import com.taltatia.settings.PreferencesSettings

class OrientationModeProvider(
    private val preferencesSettings: PreferencesSettings
) {

    val orientationMode: Orientation
        get() = when {
            preferencesSettings.isVerticalMode -> Orientation.Vertical
            else -> Orientation.Horizontal
        }
}
