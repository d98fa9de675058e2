package shoppinglist.summary

import app.brochure7.BrochureId
import app.brochure7.Offer
import app.brochure7.OfferId
import app.brochure7.PriceRange
import app.brochure7.PublisherId
import app.brochure7.baseUrl
import com.taltatia.model.FormattedPrice
import com.taltatia.model.OfferPricing
import com.taltatia.model.Price

/** The brochure page an offer stands on, with the publisher of the brochure. */
internal data class OfferBrochurePage(
    val id: BrochureId,
    val pageNumber: Int,
    val publisherId: PublisherId,
)

internal val Offer.brochure: OfferBrochurePage
    get() = OfferBrochurePage(offerContext.brochureId, offerContext.page, publisherId)

internal val Offer.id: OfferId
    get() = offerContext.offerId

/** The offer's short promotional text. */
internal val Offer.description: String?
    get() = macroMessage

/** The offer's image cut from its brochure page. */
internal val Offer.imageUrl: String?
    get() = imageFromBrochure.baseUrl()

/**
 * The offer's prices to format: the normal price, and the reduced one when the offer is on sale.
 * Null when no deal has an amount.
 */
internal val Offer.price: OfferPricing?
    get() {
        val summary = priceSummary ?: return null
        val normal = summary.normalPrice.toPricingPrice() ?: return null
        return OfferPricing(normal, summary.reducedPrice?.toPricingPrice())
    }

/** A recommended retail price is the reference the reduced price is shown against. */
private fun PriceRange.toPricingPrice(): Price? =
    value?.let { Price(value = it, currency = currencyCode, isReduced = isRecommendedRetailPrice) }

/** The normal price as the suggestion rows call it. */
internal val FormattedPrice.regularPrice: CharSequence
    get() = normalPrice
