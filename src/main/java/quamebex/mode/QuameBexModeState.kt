package quamebex.mode

import app.orientation.Orientation

/**
 * What the viewer-mode screen shows: the mode that is currently chosen.
 */
data class QuameBexModeState(
    val orientation: Orientation,
)
