package tracking

import app.brochure7.BrochureId
import com.taltatia.common.event.TrackingEvent

/**
 * Base of the analytics events that concern one brochure.
 */
abstract class BrochureEvent(@Transient open val brochureId: BrochureId) : TrackingEvent()
