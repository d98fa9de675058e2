/*
 * Reports whether the clock's local time falls on the slot's weekday and within its hours, with
 * both ends counting as open.
 */
package app.brochure7

import java.time.Clock
import java.time.LocalDateTime

fun RegularOpeningHour.isOpenAt(clock: Clock): Boolean =
    LocalDateTime.now(clock).let {
        it.dayOfWeek == dayOfWeek && it.toLocalTime().let { timeNow ->
            (timeNow >= from) && (timeNow <= to)
        }
    }
