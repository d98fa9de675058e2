package mappers

import android.text.SpannableStringBuilder
import app.imagelist.ImageListItem
import app.imagelist.ListItemModels
import app.imagelist.OfferDetailsModel
import clipping.Clipping
import com.taltatia.model.formatting.PriceFormatter
import validity.ValidityFormatter

/**
 * Turns an offer's details into the rows of the offer details list, top to bottom: the image
 * pager, the offer (publisher, name, price, validity, message), the save toggle, the deals and
 * their conditions, the product descriptions, the links and the nearest store.
 */
class OfferDetailsToListItemMapper(
    private val priceFormatter: PriceFormatter,
    private val validityFormatter: ValidityFormatter,
) {

    fun apply(offer: OfferDetailsModel): List<ListItemModels> = buildList {
        add(ListItemModels.PagerItem(offer.images.map(::ImageListItem)))
        add(
            ListItemModels.OfferInfoItem(
                title = offer.publisherName,
                subtitle = offer.name,
                price = formatPrice(offer.clipping, offer.deals.firstNotNullOfOrNull { it.price?.currencyCode }),
                validity = offer.clipping.validUntil?.let(validityFormatter::formatUntil),
                description = offer.macroMessage,
                isBold = true,
                isHighlighted = offer.clipping.discountedPrice != null,
            ),
        )
        add(ListItemModels.OfferDetails(offer, offer.isAddedToShoppingList))
        offer.deals.forEach { deal ->
            if (deal.description.isNotBlank()) add(ListItemModels.TextRowItem(deal.description))
            if (deal.legalConditions.isNotBlank()) add(ListItemModels.SingleTextItem(deal.legalConditions))
        }
        offer.products.flatMap { it.descriptionParagraphs }.filter { it.isNotBlank() }.forEach {
            add(ListItemModels.SingleTextItem(it))
        }
        offer.linkouts.forEach { add(ListItemModels.LinkoutItem(it.label, it.url)) }
        offer.store?.let { add(ListItemModels.MapItem(it)) }
    }

    /**
     * The regular price, struck through when a discounted one follows it, then the unit price;
     * null when the offer has no price.
     */
    private fun formatPrice(clipping: Clipping.OfferClipping, currencyCode: String?): CharSequence? {
        val currency = currencyCode ?: DEFAULT_CURRENCY
        val regular = clipping.regularPrice
        val discounted = clipping.discountedPrice
        if (regular == null && discounted == null) return null
        return SpannableStringBuilder().apply {
            if (regular != null) {
                val format = if (discounted != null) PriceFormatter.PriceFormat.Previous else PriceFormatter.PriceFormat.Normal
                append(priceFormatter.formatPrice(regular, currency, format))
            }
            if (discounted != null) {
                if (isNotEmpty()) append(" ")
                append(priceFormatter.formatPrice(discounted, currency))
            }
            clipping.unitPriceFormatted?.takeIf { it.isNotBlank() }?.let { append(" (").append(it).append(")") }
        }
    }

    private companion object {
        const val DEFAULT_CURRENCY = "EUR"
    }
}
