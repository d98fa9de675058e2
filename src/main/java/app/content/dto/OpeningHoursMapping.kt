/*
 * Builds opening hours from the record, turning each absent list into an empty one.
 */
package app.content.dto

import app.brochure7.OpeningHours

fun OpeningHoursDto.toOpeningHours() = OpeningHours(
    regular = regularOpeningHours?.mapNotNull {
        it.toRegularOpeningHours()
    }?.toList() ?: emptyList(),
    special = specialOpeningHours?.map {
        it.toSpecialOpeningHours()
    }?.toList() ?: emptyList(),
)
