package app.offers

/** The brochure offer rows name the offer search item in this package; it is in search. */
typealias OfferSearchItem = search.OfferSearchItem
