package app.shoppinglisttracking

import com.taltatia.common.event.TrackingEvent

/** A click on the tab [tabName] (at [position]) above the shopping list. */
data class TabClickEvent(val tabName: String, val position: Int) : TrackingEvent()
