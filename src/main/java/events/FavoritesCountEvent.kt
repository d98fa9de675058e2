package events

import com.taltatia.common.event.TrackingEvent

/**
 * The number of favorites the user has, sent on app open.
 */
data class FavoritesCountEvent(val count: Int) : TrackingEvent()
