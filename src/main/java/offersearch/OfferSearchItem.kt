package offersearch

/** The search result mappers name the offer search item in this package; it is in search. */
typealias OfferSearchItem = search.OfferSearchItem
