package events

import com.taltatia.common.event.TrackingEvent

/** A screen of the app was paused. */
class ActivityPausedEvent : TrackingEvent()
