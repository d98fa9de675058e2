/*
 * Does the reverse of OrientationModeProvider by storing an Orientation as the vertical-mode
 * boolean, so a mode that is written reads back unchanged.
 */
package app.preferences2

import app.orientation.Orientation
import com.taltatia.settings.PreferencesSettings

class OrientationModeWriter(
    private val preferencesSettings: PreferencesSettings
) {

    fun setOrientationMode(mode: Orientation) {
        // The when has no else, so adding a new Orientation value forces a branch here.
        val isVertical = when (mode) {
            Orientation.Vertical -> true
            Orientation.Horizontal -> false
        }
        preferencesSettings.isVerticalMode = isVertical
    }
}
