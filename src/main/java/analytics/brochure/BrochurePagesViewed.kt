package analytics.brochure

import app.brochure7.BrochureId
import com.taltatia.common.event.TrackingEvent

/**
 * The event reporting the pages viewed in the brochure.
 *
 * @property brochureEngagementId the brochure engagement identifier
 * @property visiblePages The list of pages viewed
 * @property priorRead Whether the brochure has been opened previously.
 * @property source the source from which the user entered the brochure.
 * @property pageCount the number of the pages in the brochure.
 */
public class BrochurePagesViewed(
    public val brochureId: BrochureId,
    public val brochureEngagementId: String,
    public val visiblePages: IntArray,
    public val priorRead: Boolean,
    public val source: String,
    public val pageCount: Int,
) : TrackingEvent()
