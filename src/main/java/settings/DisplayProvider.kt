package settings

import app.orientation.Orientation
import app.preferences2.OrientationModeProvider
import layout.BrochureLayout

/** The viewer layout the user chose (see the viewer mode screen). */
class DisplayProvider(private val orientationModeProvider: OrientationModeProvider) {

    fun layout(): BrochureLayout = when (orientationModeProvider.orientationMode) {
        Orientation.Vertical -> BrochureLayout.Vertical
        Orientation.Horizontal -> BrochureLayout.Horizontal
    }
}
