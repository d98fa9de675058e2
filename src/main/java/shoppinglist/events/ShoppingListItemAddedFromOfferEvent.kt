/*
 * Describes adding an offer's item to the shopping list as a BrochureEvent, handing brochureId to
 * the superclass constructor while overriding that property here. The hand-written equals and
 * hashCode both use all eleven constructor properties, keeping the rule that equal events hash
 * alike, and toString prints them in the same order.
 */
package shoppinglist.events

import app.brochure7.BrochureId
import app.brochure7.ItemId
import app.brochure7.OfferId
import app.brochure7.PublisherId
import tracking.BrochureEvent

/**
 * Only brochureId, itemId, name, source and uuid must be supplied; the other six default to null,
 * so callers can omit what the offer lacks.
 */
class ShoppingListItemAddedFromOfferEvent(
    override val brochureId: BrochureId,
    private val itemId: ItemId,
    val name: String,
    val offerId: OfferId? = null,
    val source: OfferSource,
    val publisherId: PublisherId? = null,
    val pageNumber: Int? = null,
    val regularPrice: Double? = null,
    val reducedPrice: Double? = null,
    val uuid: String,
    val searchId: String? = null
) : BrochureEvent(brochureId = brochureId) {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ShoppingListItemAddedFromOfferEvent) return false

        // Comparison stops at the first differing property; the order affects only speed, not the
        // result.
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
        // A null optional property contributes 0, so an absent offerId and one whose hash is 0 mix
        // in the same way; the private itemId is hashed like the rest.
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
        return "ShoppingListItemAddedFromOfferEvent(" +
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
