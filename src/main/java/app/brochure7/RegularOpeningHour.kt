/*
 * One weekly opening slot. Slots sort by weekday, Monday (value 1) through Sunday (value 7), then
 * by start time, and the closing time plays no part in the comparison.
 */
package app.brochure7

import java.time.DayOfWeek
import java.time.LocalTime

data class RegularOpeningHour(val dayOfWeek: DayOfWeek, val from: LocalTime, val to: LocalTime) : Comparable<RegularOpeningHour> {
    override fun compareTo(other: RegularOpeningHour) = when {
        dayOfWeek.value < other.dayOfWeek.value -> -1
        dayOfWeek.value > other.dayOfWeek.value -> 1
        else -> from.compareTo(other.from)
    }
}
