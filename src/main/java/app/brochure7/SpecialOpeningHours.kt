package app.brochure7

import java.time.Clock
import java.time.LocalDate
import java.time.LocalDateTime
import java.time.LocalTime

/**
 * Opening hours that differ from the regular ones on one [date], e.g. a holiday. A [closed] entry
 * is enabled: while it applies, the store is closed. Missing times cover the whole day.
 */
data class SpecialOpeningHours(
    val date: LocalDate,
    val from: LocalTime?,
    val to: LocalTime?,
    val closed: Boolean,
    val description: String?,
) {
    fun isEnabled(): Boolean = closed

    /**
     * Whether this entry applies at the clock's time: on its date and within its times, both
     * bounds inclusive.
     */
    fun isOpenAt(clock: Clock): Boolean =
        LocalDateTime.now(clock).let { now ->
            now.toLocalDate() == date &&
                (from == null || now.toLocalTime() >= from) &&
                (to == null || now.toLocalTime() <= to)
        }
}
