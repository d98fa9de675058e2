package app.shoppinglist.repository

import app.brochure7.BrochureId
import app.brochure7.BrochureImage
import app.brochure7.baseUrl
import app.offer.OfferDetails
import app.brochure7.OfferId
import app.brochure7.PublisherId
import app.brochure7.ShoppingListItemId

/**
 * An entry of the shopping list as the list store keeps it: an offer ([Clipping]), a brochure page
 * ([Bookmark]) or a typed item ([TextOffer]).
 */
sealed class OfferRepository : app.listitems.ShoppingListItem {

    abstract val id: ShoppingListItemId

    abstract val title: String

    abstract val checked: Boolean

    /** When the entry was put on the list (milliseconds since the epoch). */
    abstract val addedAt: Long

    /** The id of the entry that stays the same on every device the list is kept on. */
    abstract val uuid: String

    override val isChecked: Boolean get() = checked

    override fun getShoppingListItemId(): ShoppingListItemId = id

    /** The name the feedback after a removal shows. */
    fun message(): String = title

    /** The end of the validity in milliseconds since the epoch, or null if it has none. */
    open val validUntil: Long? get() = null

    fun isExpired(now: Long = System.currentTimeMillis()): Boolean = validUntil?.let { it < now } ?: false

    data class Clipping(
        override val id: ShoppingListItemId,
        override val title: String,
        override val checked: Boolean,
        override val addedAt: Long,
        val offer: ClippedOffer,
        val notificationEnabled: Boolean = false,
        override val uuid: String = java.util.UUID.randomUUID().toString(),
    ) : OfferRepository(), ShoppingListItem {
        override val validUntil: Long? get() = offer.validUntil
    }

    data class Bookmark(
        override val id: ShoppingListItemId,
        override val title: String,
        override val checked: Boolean,
        override val addedAt: Long,
        val brochureId: BrochureId,
        val page: Int,
        val publisherId: PublisherId?,
        val publisherName: String,
        val imageUrl: String?,
        override val validUntil: Long?,
        val notificationEnabled: Boolean = false,
        override val uuid: String = java.util.UUID.randomUUID().toString(),
    ) : OfferRepository(), ShoppingListItem

    data class TextOffer(
        override val id: ShoppingListItemId,
        override val title: String,
        override val checked: Boolean,
        override val addedAt: Long,
        override val uuid: String,
    ) : OfferRepository()

    companion object {
        /**
         * The entry for the brochure page an offer was tapped on in the viewer: a [Bookmark] of the
         * page at [position], called [name], showing the page image [normalImageUrl].
         */
        fun OfferResult(name: String, normalImageUrl: BrochureImage, position: OfferDetails.Position): Bookmark =
            Bookmark(
                id = ShoppingListItemId(0),
                title = name,
                checked = position.checked,
                addedAt = System.currentTimeMillis(),
                brochureId = position.brochureId,
                page = position.page,
                publisherId = position.publisherId,
                publisherName = position.publisherName,
                imageUrl = normalImageUrl.baseUrl(),
                validUntil = position.validUntil.toInstant().toEpochMilli(),
                notificationEnabled = position.notificationEnabled,
            )
    }

    /** An entry that stands for content of a brochure: an offer or a page. */
    sealed interface ShoppingListItem

    /** The offer of a [Clipping], as it was when it was put on the list. */
    data class ClippedOffer(
        val id: OfferId,
        val brochureId: BrochureId,
        val page: Int,
        val publisherId: PublisherId?,
        val publisherName: String,
        val imageUrl: String?,
        val regularPrice: Double?,
        val reducedPrice: Double?,
        val currencyCode: String?,
        val unitPrice: String?,
        val validUntil: Long?,
    ) {
        val pageNumber: Int get() = page
    }
}
