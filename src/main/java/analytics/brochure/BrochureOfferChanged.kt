package analytics.brochure

import app.brochure7.BrochureId
import tracking.BrochureEvent

/**
 * Fired when an offer is added to or removed from the offer collection.
 *
 * @param page the brochure page where the offer is located.
 */
public data class BrochureOfferChanged(
    override val brochureId: BrochureId,
    val brochureEngagementId: String,
    val page: Int,
    val changeType: ChangeType,
) : BrochureEvent(brochureId) {

    /**
     * Only these two kinds of change exist, so a when over ChangeType needs no else branch.
     */
    public enum class ChangeType {
        Added,
        Removed
    }
}
