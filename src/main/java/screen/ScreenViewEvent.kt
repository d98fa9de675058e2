package screen

import com.taltatia.common.event.TrackingEvent

/** The user sees the screen [screenName]. */
data class ScreenViewEvent(
    val screenName: String,
    val fullScreen: Boolean,
) : TrackingEvent()
