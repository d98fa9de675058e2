/*
 * An event recording that external tracking for a source event finished, with both URLs and an
 * HTTP response code that may be null.
 */
package app.tracking6

import app.brochure7.Placement
import com.taltatia.common.event.TrackingEvent

data class ExternalTrackingCompleted(
    val sourceEventName: String,
    val sourceEventUuid: String,
    val placement: Placement,
    val contentId: String,
    val originalUrl: String,
    val processedUrl: String,
    val httpResponseCode: Int?,
) : TrackingEvent()
