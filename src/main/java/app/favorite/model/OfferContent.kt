package app.favorite.model

import app.offer.dto.OfferDtoV3

/**
 * An offer of a favorites shelf, in the offer API's form.
 */
typealias OfferContent = OfferDtoV3
