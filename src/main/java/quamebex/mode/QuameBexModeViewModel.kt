package quamebex.mode

import androidx.lifecycle.ViewModel
import app.orientation.Orientation
import app.preferences2.OrientationModeProvider
import app.preferences2.OrientationModeWriter
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

/**
 * Lets the user choose how the brochure viewer lays out pages. The choice is stored in the
 * preferences that the viewers read through [OrientationModeProvider].
 */
class QuameBexModeViewModel(
    private val orientationModeProvider: OrientationModeProvider,
    private val orientationModeWriter: OrientationModeWriter,
) : ViewModel() {

    /** The stored mode, read on every access. */
    val currentMode: Orientation
        get() = orientationModeProvider.orientationMode

    private val mutableState = MutableStateFlow(QuameBexModeState(orientation = currentMode))

    val state: StateFlow<QuameBexModeState> = mutableState.asStateFlow()

    /** Stores [mode] as the viewer mode and shows it as selected. */
    fun switch(mode: Orientation) {
        orientationModeWriter.setOrientationMode(mode)
        mutableState.value = QuameBexModeState(orientation = currentMode)
    }
}
