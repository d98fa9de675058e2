package events

import com.taltatia.common.event.TrackingEvent

/**
 * Sent when the app is opened.
 */
class TrackingEventOpen : TrackingEvent()
