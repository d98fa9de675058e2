package analytics.brochure

import app.brochure7.BrochureId
import com.taltatia.common.event.TrackingEvent

/**
 * An analytics event which references a brochure ID.
 */
public class BrochureIdEvent(public val brochureId: BrochureId) : TrackingEvent()
