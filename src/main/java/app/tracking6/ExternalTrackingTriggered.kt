/*
 * An event recording that external tracking started for a source event, with its original and
 * processed URLs but no response code.
 */
package app.tracking6

import app.brochure7.Placement
import com.taltatia.common.event.TrackingEvent

data class ExternalTrackingTriggered(
    val sourceEventName: String,
    val sourceEventUuid: String,
    val placement: Placement,
    val contentId: String,
    val originalUrl: String,
    val processedUrl: String,
) : TrackingEvent()
