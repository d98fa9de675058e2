/*
 * Records the checking of an offer-based shopping-list item as a TrackingEvent with nine
 * properties, all of which must be passed because none has a default. equals and hashCode read the
 * same nine properties, including the private itemId, so equal events hash alike; toString lists
 * them in declaration order.
 */
package shoppinglist.events

import app.brochure7.BrochureId
import app.brochure7.ItemId
import app.brochure7.OfferId
import app.brochure7.PublisherId
import com.taltatia.common.event.TrackingEvent

/**
 * Unlike the added and deleted offer events, brochureId is nullable and the class derives directly
 * from TrackingEvent, so an event can be built without a brochure.
 */
class ShoppingListItemCheckedFromOfferEvent(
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
        // An event of any other class, including the unchecked variant with identical properties,
        // is never equal to this one.
        if (other !is ShoppingListItemCheckedFromOfferEvent) return false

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
        // A null property adds 0 before the next multiply by 31.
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
        return "ShoppingListItemCheckedFromOfferEvent(" +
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
