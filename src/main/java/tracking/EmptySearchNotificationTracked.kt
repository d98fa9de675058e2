package tracking

import com.taltatia.common.event.TrackingEvent

/** The notification for a search without results was switched on (search [searchId]). */
data class EmptySearchNotificationTracked(val searchId: String) : TrackingEvent()
