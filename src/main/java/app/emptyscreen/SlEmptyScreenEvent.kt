package app.emptyscreen

import com.taltatia.common.event.TrackingEvent

/** Something happened on the empty shopping list ([action]). */
data class SlEmptyScreenEvent(val action: String) : TrackingEvent()
