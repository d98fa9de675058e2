/*
 * Converts special-hours payloads into domain values, turning minute counts into clock times.
 */
package app.content.dto

import app.brochure7.SpecialOpeningHours
import java.time.LocalDate
import java.time.LocalTime

// Minutes past midnight, capped at the last second of the day.
fun Int.minutesToLocalTime(): LocalTime {
    // Widened to Long so large counts can't overflow; 1440 minutes gives 86400 seconds, above
    // 86399, so it becomes 23:59:59.
    val corrected = (this.toLong() * 60)
        .takeIf { it <= LocalTime.MAX.toSecondOfDay().toLong() }
        ?: LocalTime.MAX.toSecondOfDay().toLong()

    // Negative minutes are not clamped, so this throws for them.
    return LocalTime.ofSecondOfDay(corrected)
}

/**
 * LocalDate.parse throws for a date that is not ISO yyyy-MM-dd.
 */
fun SpecialOpeningHoursDto.toSpecialOpeningHours(): SpecialOpeningHours {
    return SpecialOpeningHours(
        LocalDate.parse(date),
        minutesFrom?.minutesToLocalTime(),
        minutesTo?.minutesToLocalTime(),
        closed == true,
        description,
    )
}
