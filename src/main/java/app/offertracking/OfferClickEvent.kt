package app.offertracking

import app.brochure7.AdFormat
import app.brochure7.OfferContext
import app.brochure7.Placement
import app.brochure7.PublisherId
import com.taltatia.common.event.TrackingEvent

/** An offer was opened from [source], where the user was at [latitude], [longitude]. */
data class OfferClickEvent(
    val offerContext: OfferContext,
    val title: String,
    val source: String,
    val latitude: Double?,
    val longitude: Double?,
    val publisherId: PublisherId?,
    val format: AdFormat,
    val placement: Placement,
    val externalTrackingUrls: List<String>,
) : TrackingEvent()
