package analytics.brochure

import app.brochure7.BrochureId
import app.brochure7.BrochureLinkoutId
import tracking.BrochureEvent

/**
 * Fired whenever the user clicks on a brochure link out.
 */
public data class BrochureLinkoutClick(
    override val brochureId: BrochureId,
    val brochureEngagementId: String,
    val page: Int,
    val linkoutId: BrochureLinkoutId,
) : BrochureEvent(brochureId)
