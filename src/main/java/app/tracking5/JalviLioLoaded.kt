/*
 * Tracking event carrying a brochure id and source string; publisherId is a var and can be
 * reassigned after creation.
 */
package app.tracking5

import app.brochure7.BrochureId
import app.brochure7.PublisherId
import com.taltatia.common.event.TrackingEvent

data class JalviLioLoaded(
    val brochureId: BrochureId,
    val source: String,
    var publisherId: PublisherId
) : TrackingEvent()
