package app.offer.dto

/** The offers of the content API (v4, v5, v6) share one DTO. */
typealias OfferDto = OfferDtoV3
