package app.shoppinglisttracking

import com.taltatia.common.event.TrackingEvent

/** A wish-list entry (offer [offerId]) was opened in the store finder. */
data class ExternalTracking(val offerId: String) : TrackingEvent()
