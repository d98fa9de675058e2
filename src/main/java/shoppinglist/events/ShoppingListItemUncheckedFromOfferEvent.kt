/*
 * Records the unchecking of an offer-based shopping-list item as a TrackingEvent, with the same
 * nine properties, types and order as the checked event. equals and hashCode use all nine, the
 * private itemId included, and toString prints them in declaration order.
 */
package shoppinglist.events

import app.brochure7.BrochureId
import app.brochure7.ItemId
import app.brochure7.OfferId
import app.brochure7.PublisherId
import com.taltatia.common.event.TrackingEvent

/**
 * Every argument is required, though brochureId, offerId, publisherId, pageNumber and both prices
 * accept null.
 */
class ShoppingListItemUncheckedFromOfferEvent(
    private val itemId: ItemId,
    val offerId: OfferId?,
    val name: String,
    val publisherId: PublisherId?,
    val brochureId: BrochureId?,
    val pageNumber: Int?,
    val regularPrice: Double?,
    val reducedPrice: Double?,
    val uuid: String
) : TrackingEvent() {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        // Because this is-check names this class, a checked event with identical values is still
        // unequal, which keeps check and uncheck records apart.
        if (other !is ShoppingListItemUncheckedFromOfferEvent) return false

        if (itemId != other.itemId) return false
        if (offerId != other.offerId) return false
        if (name != other.name) return false
        if (publisherId != other.publisherId) return false
        if (brochureId != other.brochureId) return false
        if (pageNumber != other.pageNumber) return false
        if (regularPrice != other.regularPrice) return false
        if (reducedPrice != other.reducedPrice) return false
        if (uuid != other.uuid) return false

        return true
    }

    override fun hashCode(): Int {
        var result = itemId.hashCode()
        // A nullable property adds 0 when absent, so two events that differ only by null versus a
        // value whose hash is 0 get the same hash, but equals still tells them apart.
        result = 31 * result + (offerId?.hashCode() ?: 0)
        result = 31 * result + name.hashCode()
        result = 31 * result + (publisherId?.hashCode() ?: 0)
        result = 31 * result + (brochureId?.hashCode() ?: 0)
        result = 31 * result + (pageNumber?.hashCode() ?: 0)
        result = 31 * result + (regularPrice?.hashCode() ?: 0)
        result = 31 * result + (reducedPrice?.hashCode() ?: 0)
        result = 31 * result + uuid.hashCode()
        return result
    }

    override fun toString(): String {
        return "ShoppingListItemUncheckedFromOfferEvent(" +
            "itemId=$itemId, " +
            "offerId=$offerId, " +
            "name=$name, " +
            "publisherId=$publisherId, " +
            "brochureId=$brochureId, " +
            "pageNumber=$pageNumber, " +
            "regularPrice=$regularPrice, " +
            "reducedPrice=$reducedPrice, " +
            "uuid=$uuid)"
    }
}
