package model

import app.brochure7.OfferLabel
import app.brochure7.SourceType
import app.brochure7.getOfferLabelFromApiResponse
import app.brochure7.serialize

/**
 * The names favorite types and offer badges go by in urls and saved state (see
 * app.brochure7.serialize), and back. Unknown names give null.
 */
fun String.fromWireName(): SourceType? = SourceType.entries.firstOrNull { it.serialize() == this }

fun favoriteTypeOf(name: String): SourceType? = name.fromWireName()

fun favoriteTypeName(type: SourceType): String = type.serialize()

fun fromApiValue(value: String): OfferLabel? = value.getOfferLabelFromApiResponse()

fun badgeOf(value: String): OfferLabel? = fromApiValue(value)
