package clipping

import app.brochure7.BrochureId
import app.brochure7.OfferId
import app.brochure7.PublisherId
import java.time.ZonedDateTime

/**
 * Something that can be clipped to the shopping list, with what the list shows of it.
 */
sealed class Clipping {

    abstract val clippingId: String

    /**
     * An offer as it is clipped: its publisher and brochure page, the area it covers on the page
     * (fractions of the page), its prices and the brochure's end of validity.
     */
    data class OfferClipping(
        val publisherId: PublisherId,
        val publisherName: String,
        val brochureId: BrochureId,
        val pageNumber: Int,
        val validUntil: ZonedDateTime?,
        val isChecked: Boolean,
        val isNotificationEnabled: Boolean,
        val top: Float,
        val left: Float,
        val width: Float,
        val height: Float,
        val offerId: OfferId,
        val regularPrice: Double?,
        val discountedPrice: Double?,
        val isRegularPriceRange: Boolean,
        val unitPriceFormatted: String?,
        val unitPriceLabel: String?,
        val imageUrl: String?,
    ) : Clipping() {
        override val clippingId: String
            get() = offerId.stringId
    }
}
