/*
 * Wraps the opened destination's enum name in a tracking event and hands it to the notifier.
 */
package menutracking

import com.taltatia.common.event.TrackingEvent
import menu.MenuItemDestination
import tracking.TrackingEventNotifier

/**
 * Reports which entry of the More menu was opened.
 */
class MenuTracker(private val trackingEventNotifier: TrackingEventNotifier) {

    fun trackMenuItemOpened(destination: MenuItemDestination) {
        trackingEventNotifier.track(MenuItemOpenedEvent(destination.name))
    }

    /**
     * Holds the name, not the enum, e.g. "ContactSupport".
     */
    data class MenuItemOpenedEvent(val destination: String) : TrackingEvent()
}
