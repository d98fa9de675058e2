package searchmodel

/** The shopping planner's suggestions name the offer search item in this package; it is in search. */
typealias OfferSearchItem = search.OfferSearchItem
