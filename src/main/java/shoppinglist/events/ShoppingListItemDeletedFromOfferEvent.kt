/*
 * Describes removing an offer's item from the shopping list as a BrochureEvent, passing brochureId
 * to the superclass constructor and overriding it as a property. It mirrors the added-from-offer
 * event: equals, hashCode and toString all walk the same eleven properties in one order, so
 * instances built from equal arguments behave as the same key in hash-based sets and maps.
 */
package shoppinglist.events

import app.brochure7.BrochureId
import app.brochure7.ItemId
import app.brochure7.OfferId
import app.brochure7.PublisherId
import tracking.BrochureEvent

/**
 * offerId and publisherId are nullable but have no default, so every caller must pass them, even
 * as null; pageNumber, both prices and searchId may be omitted.
 */
class ShoppingListItemDeletedFromOfferEvent(
    override val brochureId: BrochureId,
    private val itemId: ItemId,
    val name: String,
    val offerId: OfferId?,
    val source: OfferSource,
    val publisherId: PublisherId?,
    val pageNumber: Int? = null,
    val regularPrice: Double? = null,
    val reducedPrice: Double? = null,
    val uuid: String,
    val searchId: String? = null
) : BrochureEvent(brochureId = brochureId) {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ShoppingListItemDeletedFromOfferEvent) return false

        // A mismatch in any single property, including the private itemId, makes the events
        // unequal.
        if (brochureId != other.brochureId) return false
        if (itemId != other.itemId) return false
        if (name != other.name) return false
        if (offerId != other.offerId) return false
        if (source != other.source) return false
        if (publisherId != other.publisherId) return false
        if (pageNumber != other.pageNumber) return false
        if (regularPrice != other.regularPrice) return false
        if (reducedPrice != other.reducedPrice) return false
        if (uuid != other.uuid) return false
        if (searchId != other.searchId) return false

        return true
    }

    override fun hashCode(): Int {
        var result = brochureId.hashCode()
        result = 31 * result + itemId.hashCode()
        result = 31 * result + name.hashCode()
        // A null optional value hashes as 0; for example, with offerId null the running result
        // simply becomes 31 times its previous value.
        result = 31 * result + (offerId?.hashCode() ?: 0)
        result = 31 * result + source.hashCode()
        result = 31 * result + (publisherId?.hashCode() ?: 0)
        result = 31 * result + (pageNumber?.hashCode() ?: 0)
        result = 31 * result + (regularPrice?.hashCode() ?: 0)
        result = 31 * result + (reducedPrice?.hashCode() ?: 0)
        result = 31 * result + uuid.hashCode()
        result = 31 * result + (searchId?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "ShoppingListItemDeletedFromOfferEvent(" +
            "brochureId=$brochureId, " +
            "itemId=$itemId, " +
            "name=$name, " +
            "offerId=$offerId, " +
            "source=$source, " +
            "publisherId=$publisherId, " +
            "pageNumber=$pageNumber, " +
            "regularPrice=$regularPrice, " +
            "reducedPrice=$reducedPrice, " +
            "uuid=$uuid, " +
            "searchId=$searchId)"
    }
}
