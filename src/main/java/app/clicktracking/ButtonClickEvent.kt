package app.clicktracking

import app.screens.TrackingScreen
import com.taltatia.common.event.TrackingEvent

/** A click on the button [label] of [screen]. */
data class ButtonClickEvent(
    val screen: TrackingScreen,
    val label: String,
) : TrackingEvent()
