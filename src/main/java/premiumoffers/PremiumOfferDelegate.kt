package premiumoffers

/** The offer cards of a premium carousel. */
typealias PremiumOfferDelegate = app.shelf.premium.PremiumOfferDelegate
