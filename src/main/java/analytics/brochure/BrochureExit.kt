package analytics.brochure

import app.brochure7.BrochureId
import app.brochure7.PublisherId
import tracking.BrochureEvent

/**
 * Fired whenever the user closes an open brochure.
 */
public data class BrochureExit(
    override val brochureId: BrochureId,
    val brochureEngagementId: String,
    val brochureTitle: String,
    val pageCount: Int,
    val publisherId: PublisherId,
    val publisherName: String,
    val currentPages: IntArray,
    val source: String,
    val action: String,
    val campaignId: String?,
) : BrochureEvent(brochureId)
