/*
 * Records a click on one brochure as a TrackingEvent carrying its id, shelf position and
 * publisher, and equals, hashCode and toString all use exactly these three values.
 */
package brochure.tracking

import app.brochure7.BrochureId
import app.brochure7.PublisherId
import com.taltatia.common.event.TrackingEvent

public class BrochureClickEvent(
    val brochureId: BrochureId,
    private val shelfPosition: Int,
    val publisherId: PublisherId,
) : TrackingEvent() {
    override fun equals(other: Any?): Boolean = if (this === other) {
        true
    } else if (other !is BrochureClickEvent) {
        false
    } else if (brochureId != other.brochureId) {
        false
    } else if (shelfPosition != other.shelfPosition) {
        false
    } else if (publisherId != other.publisherId) {
        false
    } else true

    /**
     * Combines the hashes in the same order as equals with multiplier 31, so component hashes 1, 2
     * and 3 give (1*31+2)*31+3 = 1026.
     */
    override fun hashCode(): Int {
        var result = brochureId.hashCode()
        result = 31 * result + shelfPosition.hashCode()
        result = 31 * result + publisherId.hashCode()
        return result
    }

    override fun toString(): String = "PremiumExperienceBrochureClick(brochureId=$brochureId, shelfPosition=$shelfPosition, publisherId=$publisherId)"
}
