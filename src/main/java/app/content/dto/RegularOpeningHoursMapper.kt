package app.content.dto

import app.brochure7.RegularOpeningHour
import java.time.DayOfWeek

// The API's day numbers are one above java.time's; values that fall below Monday wrap to Sunday.
private fun Int.toDayOfWeek(): DayOfWeek? {
    // E.g. 2 becomes Monday and 1 Sunday; zero or negative values also become Sunday.
    val corrected = (this - 1).takeIf { it >= DayOfWeek.MONDAY.value } ?: DayOfWeek.SUNDAY.value
    return if (corrected in DayOfWeek.MONDAY.value..DayOfWeek.SUNDAY.value) {
        DayOfWeek.of(corrected)
    } else {
        // Only API values of 9 or more end up here.
        null
    }
}

fun RegularOpeningHoursDto.toRegularOpeningHours(): RegularOpeningHour? {
    return RegularOpeningHour(
        dayOfWeek = dayOfWeek.toDayOfWeek() ?: return null,
        from = minutesFrom.minutesToLocalTime(),
        to = minutesTo.minutesToLocalTime(),
    )
}
