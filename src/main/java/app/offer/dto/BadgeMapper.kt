/*
 * Maps badges to an offer label using only the first badge's type; an empty list or an unknown
 * type gives null.
 */
package app.offer.dto

import app.brochure7.OfferLabel

fun List<BadgeDto>.toBadge(): OfferLabel? {
    val type = firstOrNull()?.type
    return when (type) {
        "new" -> OfferLabel.New
        "popular" -> OfferLabel.Popular
        "expiring_soon", "expiringSoon", "expiring" -> OfferLabel.ExpiringSoon
        else -> null
    }
}

object BadgeMapper {
    fun toBadge(badges: List<BadgeDto>): OfferLabel? = badges.toBadge()
}
