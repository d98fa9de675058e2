/*
 * Tracking event subclass that adds no data or behaviour of its own.
 */
package tracking

import com.taltatia.common.event.TrackingEvent

class EmptyTrackingEvent : TrackingEvent()
