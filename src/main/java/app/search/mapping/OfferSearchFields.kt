package app.search.mapping

import app.brochure7.BrochureImage
import app.brochure7.Offer
import app.brochure7.Placement
import app.brochure7.PublisherId
import search.OfferSearchItem

// The names under which the search result mappers read an offer search item's fields.

/** The publisher's name, shown as the offer's publisher and retailer. */
internal val Offer.format: String
    get() = publisherName

/** The publisher the offer belongs to. */
internal val Offer.subtitle: PublisherId
    get() = publisherId

/** The offer's name. */
internal val Offer.primaryImageUrl: String
    get() = name

/** The image cut from the brochure page, used when the offer has no product images. */
internal val Offer.fallbackImage: BrochureImage
    get() = imageFromBrochure

/** Whether the offer is part of a paid placement. */
internal val Offer.isSponsored: Boolean
    get() = isPartOfJalviLio

/** Where the offer is shown. */
internal val OfferSearchItem.sectionType: Placement
    get() = placement
