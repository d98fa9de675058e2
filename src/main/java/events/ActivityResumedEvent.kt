package events

import com.taltatia.common.event.TrackingEvent

/** A screen of the app was resumed. */
class ActivityResumedEvent : TrackingEvent()
