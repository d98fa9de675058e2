/*
 * Tracking event type that adds no data of its own to TrackingEvent.
 */
package app.tracking5

import com.taltatia.common.event.TrackingEvent

class BrochureTrackingEvent : TrackingEvent()
