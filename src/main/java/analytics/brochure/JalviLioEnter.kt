package analytics.brochure

import tracking.BrochureEvent as Brochure
import app.brochure7.BrochureId
import app.brochure7.PublisherId

/**
 * Event, fired when a brochure is entered.
 */
data class JalviLioEnter(
    override val brochureId: BrochureId,
    val brochureEngagementId: String,
    val publisherId: PublisherId,
    val publisherName: String,
    val badgeStatus: String?
) : Brochure(brochureId)
