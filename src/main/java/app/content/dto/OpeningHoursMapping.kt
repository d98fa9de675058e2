package app.content.dto

import app.brochure7.OpeningHours

fun OpeningHoursDto.toOpeningHours() = OpeningHours(
    regularOpeningHours = regularOpeningHours?.mapNotNull {
        it.toRegularOpeningHours()
    }?.toList() ?: emptyList(),
    specialOpeningHours = specialOpeningHours?.map {
        it.toSpecialOpeningHours()
    }?.toList() ?: emptyList(),
)
