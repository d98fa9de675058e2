/*
 * Holds the values of one shopping-list item addition as a TrackingEvent subclass. Its
 * hand-written equals, hashCode and toString each cover the same seven constructor properties, so
 * two events built from equal arguments compare equal and hash alike.
 */
package shoppinglist.events

import app.brochure7.BrochureId
import com.taltatia.common.event.TrackingEvent

/**
 * shoppingListSize and source are private, so callers cannot read them, yet they still take part
 * in equality, hashing and the printed form.
 */
class ShoppingListItemAddedEvent(
    val itemTitle: String,
    val clippingPageNumber: Int,
    val clippingBrochureId: BrochureId,
    private val shoppingListSize: Int,
    private val source: String,
    val brochureEngagementId: String,
    val viewMode: String
) : TrackingEvent() {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        // The class is final, so this is-check only accepts instances of this exact type.
        if (other !is ShoppingListItemAddedEvent) return false

        if (itemTitle != other.itemTitle) return false
        if (clippingPageNumber != other.clippingPageNumber) return false
        if (clippingBrochureId != other.clippingBrochureId) return false
        if (shoppingListSize != other.shoppingListSize) return false
        if (source != other.source) return false
        if (brochureEngagementId != other.brochureEngagementId) return false
        if (viewMode != other.viewMode) return false

        return true
    }

    override fun hashCode(): Int {
        // Each step multiplies by 31 and adds the next hash, wrapping on Int overflow; for
        // example, an itemTitle hash of 1 followed by page 2 gives 31*1+2 = 33, since an Int
        // hashes to itself.
        var result = itemTitle.hashCode()
        result = 31 * result + clippingPageNumber.hashCode()
        result = 31 * result + clippingBrochureId.hashCode()
        result = 31 * result + shoppingListSize.hashCode()
        result = 31 * result + source.hashCode()
        result = 31 * result + brochureEngagementId.hashCode()
        result = 31 * result + viewMode.hashCode()
        return result
    }

    override fun toString(): String {
        return "ShoppingListItemAdded(" +
            "itemTitle=$itemTitle, " +
            "clippingPageNumber=$clippingPageNumber, " +
            "clippingBrochureId=$clippingBrochureId, " +
            "shoppingListSize=$shoppingListSize, " +
            "source=$source, " +
            "brochureEngagementId=$brochureEngagementId, " +
            "viewMode=$viewMode" +
            ")"
    }
}
